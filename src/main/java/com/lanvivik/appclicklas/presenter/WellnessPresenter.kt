/*
 * Coordinates a screen's view, router and interactor. The view reports user actions to this
 * presenter, which forwards them to the router for navigation or to the interactor for the
 * download. Because the interactor is built with this presenter as its output, download results
 * come back through onSuccessDownload or onErrorDownload.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.view.View

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.WellnessContract
import com.lanvivik.appclicklas.interactor.WellnessInteractor
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.router.WellnessRouter
import com.lanvivik.appclicklas.utils.Download

import okhttp3.Headers
import okhttp3.ResponseBody

class WellnessPresenter(private val activity: Activity, private val view: WellnessContract.View) : WellnessContract.Presenter,
    WellnessContract.InteractorOutput {
    private val router: WellnessContract.Router = WellnessRouter(activity)
    private val interactor: WellnessContract.Interactor = WellnessInteractor(this, activity)

    /**
     * Asks the view to read its intent values first, then to set up its toolbar.
     */
    override fun onCreateView() {
        view.getValuesByIntent()
        view.toolbarInit()
    }

    /**
     * A null class means nothing opens; otherwise the router starts it with the menu.
     */
    override fun goToActivity(newActivity: Class<*>?, menu: Menu) {
        newActivity?.let { router.goToActivity(it, menu) }
    }

    override fun downloadFamilyProgram() {
        interactor.downloadFamilyProgram()
    }

    /**
     * Hands the response body, its headers and the recycler view found in the activity to
     * Download.saveFile, which saves the file under the base name "Family_Program".
     */
    override fun onSuccessDownload(pdf: ResponseBody, header: Headers) {
        Download.saveFile(pdf, "Family_Program", activity, header, activity.findViewById<View>(R.id.recyclerViewCardMenuWellness))
    }

    /**
     * Any download failure is shown to the user as an alert with the interactor's message.
     */
    override fun onErrorDownload(message: String) {
        view.showAlertError(message)
    }
}
