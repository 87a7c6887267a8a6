/*
 * Presenter for the MyData screen: onCreate first sets up the toolbar and then has the view read
 * its values from the intent, in that order, while goToActivity hands the target activity class
 * and menu to MyDataRouter.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.MyDataContract
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.router.MyDataRouter

class MyDataPresenter(var view: MyDataContract.View?,
                      val activity: Activity) : MyDataContract.Presenter {

    val router: MyDataContract.Router = MyDataRouter(activity)

    override fun onCreate() {
        view?.toolbarInit()
        view?.getValuesByIntent()
    }

    override fun goToActivity(newActivity: Class<*>, menu: Menu) {
        router.goToActivity(newActivity, menu)
    }

}
