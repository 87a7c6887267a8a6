/*
 * Celebration screen presenter: when the view is created it reads the intent values, then sets up
 * the toolbar, and it hands navigation to a CelebrationRouter built from the activity.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.CelebrationContract
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.router.CelebrationRouter

class CelebrationPresenter(val activity: Activity, private val view: CelebrationContract.View) : CelebrationContract.Presenter {

    val router: CelebrationContract.Router = CelebrationRouter(activity)

    override fun goToActivity(newActivity: Class<*>, menu: Menu) {
        router.goToActivity(newActivity, menu)
    }

    override fun onCreateView() {
        view.getValuesByIntent()
        view.toolbarInit()
    }

}
