/*
 * Declares the meal list screen for a start–finish range. The Interactor loads the meals and
 * generates a PDF for the same range, and each has a success callback and an error callback. The
 * PDF arrives as an OkHttp ResponseBody with its Headers. The View has an empty-list warning
 * alongside the recycler setup.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Meal

import okhttp3.Headers
import okhttp3.ResponseBody

interface MealListContract {

    interface View {
        fun toolbarInit()
        fun setup()
        fun getIntentValues()
        fun showProgress()
        fun hideProgress()
        fun setupRecyclerView(meals: ArrayList<Meal>)
        fun showWarningIsEmpty()
        fun hideWarningIsEmpty()
        fun alertError(message: String)
    }

    interface Presenter {
        fun onCreateView(start: String, finish: String)
        fun downloadPDF(start: String, finish: String)
    }

    interface Interactor {
        fun getMeals(start: String, finish: String)
        fun generatePDF(start: String, finish: String)
    }

    interface InteractorOutput {
        fun onSuccessMeals(meals: ArrayList<Meal>)
        fun onErrorMeals(message: String)
        fun onSuccessDownload(pdf: ResponseBody, header: Headers)
        fun onErrorDownload(message: String)
    }
}
