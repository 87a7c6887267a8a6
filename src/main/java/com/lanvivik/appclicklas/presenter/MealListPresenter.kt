/*
 * Loads meals for a start–finish range and can download a PDF for the same range. Each request
 * shows progress and calls MealListInteractor, which reports back through the InteractorOutput
 * callbacks. Every callback hides progress, then fills the list, shows the empty warning, alerts
 * an error, or saves the PDF through Download.saveFile.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Context
import android.view.View

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.MealListContract
import com.lanvivik.appclicklas.interactor.MealListInteractor
import com.lanvivik.appclicklas.network.bean.Meal
import com.lanvivik.appclicklas.utils.Download

import java.util.ArrayList

import okhttp3.Headers
import okhttp3.ResponseBody

class MealListPresenter(private val view: MealListContract.View,
                        private val activity: Activity) : MealListContract.Presenter, MealListContract.InteractorOutput {

    //region Vars
    private val context: Context = activity.applicationContext
    private val interactor: MealListContract.Interactor = MealListInteractor(this, activity)
    //endregion

    //region Presenter Implementation Methods
    override fun onCreateView(start: String, finish: String) {
        view.setup()
        view.showProgress()
        interactor.getMeals(start, finish)
    }

    override fun downloadPDF(start: String, finish: String) {
        view.showProgress()
        interactor.generatePDF(start, finish)
    }
    //endregion

    //region Interactor Delegate
    override fun onSuccessMeals(meals: ArrayList<Meal>) {
        view.hideProgress()
        // An empty result shows the warning instead of building the list; a non-empty one, say
        // three meals, builds the list and hides the warning.
        if (meals.size > 0) {
            view.setupRecyclerView(meals)
            view.hideWarningIsEmpty()
        } else view.showWarningIsEmpty()
    }

    override fun onErrorMeals(message: String) {
        view.hideProgress()
        // On error the empty warning is shown as well as the alert, so the screen never presents a
        // list for the failed range.
        view.showWarningIsEmpty()
        view.alertError(message)
    }

    override fun onSuccessDownload(pdf: ResponseBody, header: Headers) {
        view.hideProgress()
        // The PDF body and response headers go to Download.saveFile with a fixed base name and the
        // download button's view.
        Download.saveFile(pdf, "Consumo_del_Comedor", activity, header, activity.findViewById<View>(R.id.buttonDownloadMealPDF))
    }

    override fun onErrorDownload(message: String) {
        view.alertError(message)
        view.hideProgress()
    }
    //endregion
}
