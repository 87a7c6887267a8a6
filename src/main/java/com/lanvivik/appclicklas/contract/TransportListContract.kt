/*
 * Loads transports between a start and a finish point. The interactor replies through onSuccess
 * with the list or onError with a message. The view has separate controls for progress, an
 * empty-list warning and the error alert.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Transport

import java.util.ArrayList

interface TransportListContract {
    interface View {
        fun toolbarInit()
        fun setup()
        fun getIntentValues()
        fun setupRecyclerView(transports: ArrayList<Transport>)
        fun showProgressBar()
        fun hideProgressBar()
        fun showWarningIsEmpty()
        fun hideWarningIsEmpty()
        fun showAlertError(message: String)
    }

    interface Presenter{
        /**
         * Both values may be null here, but getTransport takes non-null strings, so nulls must be
         * handled before the interactor is called.
         */
        fun onCreateView(start: String?, finish: String?)
    }

    interface Interactor{
        fun getTransport(start: String, finish: String)
    }

    interface InteractorOutput{
        fun onSuccess(transports: ArrayList<Transport>)
        fun onError(message: String)
    }
}
