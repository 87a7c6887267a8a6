/*
 * Sets up the search list view on creation. It passes a chosen distributor to the goBackWithData
 * method of a DistributorSearchListRouter built on the activity.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.DistributorSearchListContract
import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.router.DistributorSearchListRouter

class DistributorSearchListPresenter(private val view: DistributorSearchListContract.View, private val activity: Activity)
    : DistributorSearchListContract.Presenter {

    override fun onCreateView() {
        view.setup()
    }

    override fun goBackWithData(distributor: Distributor) {
        // A new router is created for each call, because the presenter keeps no router field.
        DistributorSearchListRouter(activity).goBackWithData(distributor)
    }

}
