package com.lanvivik.appclicklas.view

import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.view.adapter.CardMenuAdapter

/**
 * A menu hub (Benefits, Celebration, Finances, My data, Wellness): lists the sub-menus of the Menu
 * passed in "key_menu" as cards, titled with the menu's name. Each hub's presenter calls these
 * members of its contract.
 */
abstract class MenuHubActivity(private val recyclerViewId: Int) : ToolbarActivity(),
    CardMenuAdapter.CardMenuListener {

    /**
     * Read on first use, since some presenters set the toolbar first. WellnessRouter sends no menu
     * for one with sub-menus; then no cards are listed.
     */
    private val menu by lazy { intent.getSerializableExtra("key_menu") as? Menu }

    fun getValuesByIntent() {
        // Without a menu extra, no adapter is set and the list stays empty.
        menu?.let { setupRecyclerViewCardMenu(it) }
    }

    fun setupRecyclerViewCardMenu(menu: Menu) {
        val recyclerView = findViewById<RecyclerView>(recyclerViewId)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // A menu with null sub-menus lists no cards instead of failing.
        recyclerView.adapter = CardMenuAdapter(this, menu.subMenus ?: emptyList(), this)
    }

    fun toolbarInit() {
        initToolbar()
        // With no menu, the title is cleared.
        findViewById<TextView>(R.id.textViewToolbar).text = menu?.name
    }
}
