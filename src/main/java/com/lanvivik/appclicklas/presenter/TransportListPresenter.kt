/*
 * Loads transports between a start and a finish and shows them in a list. When none come back or
 * the request fails, it shows an empty-list warning instead.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.TransportListContract
import com.lanvivik.appclicklas.interactor.TransportListInteractor
import com.lanvivik.appclicklas.network.bean.Transport

import java.util.ArrayList

class TransportListPresenter(private val view: TransportListContract.View,
                             private val activity: Activity) : TransportListContract.Presenter, TransportListContract.InteractorOutput{

    private val interactor: TransportListContract.Interactor = TransportListInteractor(this, activity)

    override fun onCreateView(start: String?, finish: String?) {
        view.setup()
        view.showProgressBar()
        // A null start or finish throws here, and if either is blank no request is made.
        if (start!!.isNotBlank() && finish!!.isNotBlank()){
            interactor.getTransport(start, finish)
        }
    }

    override fun onSuccess(transports: ArrayList<Transport>) {
        view.hideProgressBar()
        // Example: zero transports leaves the list untouched and shows the warning, while one or
        // more fills the list and hides the warning.
        val isSizeValid: Boolean = transports.size > 0
        if (isSizeValid){
            view.setupRecyclerView(transports)
            view.hideWarningIsEmpty()
        }else if (!isSizeValid){
            view.showWarningIsEmpty()
        }
    }

    override fun onError(message: String) {
        view.hideProgressBar()
        view.showWarningIsEmpty()
        view.showAlertError(message)
    }
}
