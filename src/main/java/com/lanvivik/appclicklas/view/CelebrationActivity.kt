package com.lanvivik.appclicklas.view

import android.os.Bundle

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.CelebrationContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.CelebrationPresenter

/**
 * Menu hub: lists the sub-menus of the Menu passed in "key_menu" as cards.
 */
class CelebrationActivity : MenuHubActivity(R.id.recyclerViewCardMenuCelebration), CelebrationContract.View {

    private lateinit var presenter: CelebrationContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the presenter starts, because the hub members it calls look up views of
        // this layout.
        setContentView(R.layout.activity_celebration)
        presenter = CelebrationPresenter(this, this)
        presenter.onCreateView()
    }

    /**
     * Entries without a screen (null nextActivity) have no handler here and are ignored.
     */
    override fun onClick(menu: Menu) {
        MenuEnum.nextActivity(menu.id)?.let { presenter.goToActivity(it, menu) }
    }
}
