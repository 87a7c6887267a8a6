/*
 * Declares a card-menu screen like the other menu contracts, with one extra download.
 * Presenter.downloadNurseryRefund matches Interactor.downloadNurseryRefund, and InteractorOutput
 * reports the pdf body with its headers, or an error message that View.showAlertError can display.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Menu

import okhttp3.Headers
import okhttp3.ResponseBody

interface FinancesContract {

    interface View {
        fun getValuesByIntent()
        fun setupRecyclerViewCardMenu(menu: Menu)
        fun toolbarInit()
        fun showAlertError(message: String)
    }

    interface Presenter {
        fun onCreateView()
        fun goToActivity(newActivity: Class<*>, menu: Menu)
        fun downloadNurseryRefund()
        fun openWeb()
    }

    interface Router {
        fun goToActivity(newActivity: Class<*>, menu: Menu)
    }

    interface Interactor {
        fun downloadNurseryRefund()
    }

    interface InteractorOutput {
        fun onErrorDownload(message: String)
        fun onSuccessDownload(pdf: ResponseBody, headers: Headers)
    }
}
