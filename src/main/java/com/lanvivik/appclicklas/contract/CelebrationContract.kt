/*
 * Declares a card-menu screen with the same shape as the other menu contracts: the View builds
 * cards from a Menu, and the Presenter hands the chosen Activity class and Menu to the Router.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Menu

interface CelebrationContract {

    interface View {
        fun getValuesByIntent()
        fun setupRecyclerViewCardMenu(menu: Menu)
        fun toolbarInit()
    }

    interface Presenter {
        fun onCreateView()
        fun goToActivity(newActivity: Class<*>, menu: Menu)
    }

    interface Router {
        fun goToActivity(newActivity: Class<*>, menu: Menu)
    }
}
