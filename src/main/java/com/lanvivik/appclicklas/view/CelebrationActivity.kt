package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.CelebrationContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.CelebrationPresenter
import com.lanvivik.appclicklas.view.adapter.CardMenuAdapter

/**
 * Menu hub: lists the sub-menus of the Menu passed in "key_menu" as cards.
 */
class CelebrationActivity : ToolbarActivity(), CelebrationContract.View, CardMenuAdapter.CardMenuListener {

    private lateinit var presenter: CelebrationContract.Presenter
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_celebration)
        presenter = CelebrationPresenter(this, this)
        presenter.onCreateView()
    }

    /**
     * WellnessRouter attaches "key_menu" only when the menu has no sub-menus, so the extra may be
     * missing; then no cards are listed.
     */
    override fun getValuesByIntent() {
        menu = intent.getSerializableExtra("key_menu") as? Menu
        menu?.let { setupRecyclerViewCardMenu(it) }
    }

    override fun setupRecyclerViewCardMenu(menu: Menu) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewCardMenuCelebration)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = CardMenuAdapter(this, menu.subMenus ?: emptyList(), this)
    }

    // Runs after getValuesByIntent, so the menu name is already known.
    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = menu?.name
    }

    /**
     * Entries without a screen (null nextActivity) have no handler here and are ignored.
     */
    override fun onClick(menu: Menu) {
        MenuEnum.values().firstOrNull { it.id == menu.id }?.nextActivity?.let {
            presenter.goToActivity(it, menu)
        }
    }
}
