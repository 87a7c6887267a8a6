package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.MyDataContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.MyDataPresenter
import com.lanvivik.appclicklas.view.adapter.CardMenuAdapter

/**
 * My data hub: lists the sub-menus of the Menu passed in "key_menu" as cards.
 */
class MyDatasActivity : ToolbarActivity(), MyDataContract.View, CardMenuAdapter.CardMenuListener {

    private lateinit var presenter: MyDataContract.Presenter
    // The presenter calls toolbarInit before getValuesByIntent, so the menu is read on first use.
    private val menu by lazy { intent.getSerializableExtra("key_menu") as Menu }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_data)
        presenter = MyDataPresenter(this, this)
        presenter.onCreate()
    }

    override fun getValuesByIntent() {
        setupRecyclerViewCardMenu(menu)
    }

    override fun setupRecyclerViewCardMenu(menu: Menu) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewCardMenuMyData)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = CardMenuAdapter(this, menu.subMenus ?: emptyList(), this)
    }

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
