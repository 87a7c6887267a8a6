/*
 * Shows a menu of cards and downloads a family program file. The file comes back through
 * onSuccessDownload as an OkHttp body plus headers, or the failure comes back through
 * onErrorDownload with a message.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Menu

import okhttp3.Headers
import okhttp3.ResponseBody

interface WellnessContract {

    interface View {
        fun toolbarInit()
        fun getValuesByIntent()
        fun setupRecyclerViewCardMenu(menu: Menu)
        fun showAlertError(message: String)
    }

    interface Presenter {
        fun onCreateView()
        /**
         * The class may be null here, but the router's goToActivity needs a non-null one, so a
         * null class must be dealt with in the presenter.
         */
        fun goToActivity(newActivity: Class<*>?, menu: Menu)
        fun downloadFamilyProgram()
    }

    interface Router {
        fun goToActivity(newActivity: Class<*>, menu: Menu)
    }

    interface Interactor {
        fun downloadFamilyProgram()
    }

    interface InteractorOutput {
        fun onSuccessDownload(pdf: ResponseBody, header: Headers)
        fun onErrorDownload(message: String)
    }
}
