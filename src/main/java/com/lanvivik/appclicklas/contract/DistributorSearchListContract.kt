/*
 * Declares a search-list screen: the View shows a list of Distributor entries, and the Presenter
 * passes the chosen one to the Router's goBackWithData.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Distributor

import java.util.ArrayList

interface DistributorSearchListContract {

    interface View {
        fun setup()
        fun getValuesIntent()
        fun setupRecyclerView(distributorListSearch: ArrayList<Distributor>)
        fun toolbarInit()
    }

    interface Presenter {
        fun onCreateView()
        fun goBackWithData(distributor: Distributor)
    }

    interface Router {
        fun goBackWithData(distributor: Distributor)
    }
}
