/*
 * Thin presenter for the meal screen: onCreateView only asks the view to set itself up, and
 * goToList passes the chosen start and finish to a new MealRouter on each call.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.MealContract
import com.lanvivik.appclicklas.router.MealRouter

class MealPresenter(private val view: MealContract.View,
                    val activity: Activity) : MealContract.Presenter {

    //region Presenter Implementation Methods
    override fun onCreateView() {
        view.setup()
    }

    override fun goToList(start: String, finish: String) {
        MealRouter(activity).goToList(start, finish)
    }
    //endregion
}
