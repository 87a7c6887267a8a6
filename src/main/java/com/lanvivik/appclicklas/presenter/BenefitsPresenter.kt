/*
 * Sets up the benefits screen: onCreateView reads the intent values first, then the toolbar.
 * Navigation to another activity with a Menu goes through BenefitsRouter.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import com.lanvivik.appclicklas.contract.BenefitsContract
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.router.BenefitsRouter

class BenefitsPresenter(val activity: Activity, private val view: BenefitsContract.View) : BenefitsContract.Presenter {
    val router: BenefitsContract.Router

    init {
        this.router = BenefitsRouter(this.activity)
    }

    override fun onCreateView() {
        this.view.getValuesByIntent()
        this.view.toolbarInit()
    }

    override fun goToActivity(newActivity: Class<*>, menu: Menu) {
        this.router.goToActivity(newActivity, menu)
    }
}
