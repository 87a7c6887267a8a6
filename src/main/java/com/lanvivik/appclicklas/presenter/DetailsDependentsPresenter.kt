/*
 * When created, sets up the toolbar, hides the add button and shows the values read from
 * DetailsDependentActivity.getDependentsRespons; with a null view it does nothing.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.DetailsDependentsContract
import com.lanvivik.appclicklas.view.DetailsDependentActivity

class DetailsDependentsPresenter (val view: DetailsDependentsContract.View?, val activity: Activity) :
    DetailsDependentsContract.Presenter {

    override fun onCreate() {
        view?.toolbarInit()
        view?.hideButtonAdd()
        view?.setupValues(DetailsDependentActivity.getDependentsRespons)
    }

}
