package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BenefitsContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.BenefitsPresenter
import com.lanvivik.appclicklas.view.adapter.CardMenuAdapter

/**
 * Menu hub: lists the sub-menus of the Menu passed in "key_menu" as cards.
 */
class BenefitsActivity : ToolbarActivity(), BenefitsContract.View, CardMenuAdapter.CardMenuListener {

    private lateinit var presenter: BenefitsContract.Presenter
    private lateinit var menu: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benefits)
        presenter = BenefitsPresenter(this, this)
        presenter.onCreateView()
    }

    override fun getValuesByIntent() {
        menu = intent.getSerializableExtra("key_menu") as Menu
        setupRecyclerViewCardMenu(menu)
    }

    override fun setupRecyclerViewCardMenu(menu: Menu) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewCardMenuBenefits)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = CardMenuAdapter(this, menu.subMenus ?: emptyList(), this)
    }

    // Runs after getValuesByIntent, so the menu name is already known.
    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = menu.name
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
