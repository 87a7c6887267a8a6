package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.WellnessContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.WellnessPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.CardMenuAdapter

/**
 * Wellness hub: lists the sub-menus of the Menu passed in "key_menu" as cards; the family program
 * card downloads its document instead of opening a screen.
 */
class WellnessActivity : ToolbarActivity(), WellnessContract.View, CardMenuAdapter.CardMenuListener {

    private lateinit var presenter: WellnessContract.Presenter
    private lateinit var menu: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wellness)
        presenter = WellnessPresenter(this, this)
        presenter.onCreateView()
    }

    override fun getValuesByIntent() {
        menu = intent.getSerializableExtra("key_menu") as Menu
        setupRecyclerViewCardMenu(menu)
    }

    // The presenter also uses this recycler as the anchor of the download snackbar.
    override fun setupRecyclerViewCardMenu(menu: Menu) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewCardMenuWellness)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = CardMenuAdapter(this, menu.subMenus ?: emptyList(), this)
    }

    // Runs after getValuesByIntent, so the menu name is already known.
    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = menu.name
    }

    /**
     * Family program (14) has no screen and downloads its file; other entries without a screen
     * are ignored.
     */
    override fun onClick(menu: Menu) {
        if (menu.id == MenuEnum.familyProgram.id) {
            presenter.downloadFamilyProgram()
        } else {
            presenter.goToActivity(MenuEnum.values().firstOrNull { it.id == menu.id }?.nextActivity, menu)
        }
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }
}
