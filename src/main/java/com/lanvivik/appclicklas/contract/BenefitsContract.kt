/*
 * Declares a card-menu screen: the View fills a card list from a Menu, and the Presenter forwards
 * the chosen Activity class and Menu to the Router, whose goToActivity has the same signature.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Menu

interface BenefitsContract {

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
