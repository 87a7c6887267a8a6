/*
 * Declares the My Data screen: the View reads its Intent and shows one Menu as cards, and a chosen
 * card's target class and Menu go to the Router.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Menu

interface MyDataContract {

    interface View {
        fun toolbarInit()
        fun getValuesByIntent()
        fun setupRecyclerViewCardMenu(menu: Menu)
    }

    interface Presenter {
        fun onCreate()
        fun goToActivity(newActivity: Class<out Any>, menu: Menu)
    }

    interface Router {
        fun goToActivity(newActivity: Class<out Any>, menu: Menu)
    }
}
