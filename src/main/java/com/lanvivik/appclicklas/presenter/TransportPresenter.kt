/*
 * Sets up the transport screen and, on request, hands the chosen start and finish to a router that
 * opens the list; a new router is built for each call.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.TransportContract
import com.lanvivik.appclicklas.router.TransportRouter

class TransportPresenter(private val view: TransportContract.View, val activity: Activity):
                TransportContract.Presenter {

    override fun onCreateView() { view.setup() }

    override fun goToList(start: String, finish: String) {
        val router = TransportRouter(activity)
        router.goToList(start, finish)
    }

}
