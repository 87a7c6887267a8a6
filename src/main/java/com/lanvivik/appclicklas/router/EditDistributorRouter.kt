package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.EditDistributorContract
import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.view.DistributorSearchListActivity

class EditDistributorRouter(private val activity: Activity) : EditDistributorContract.Router {

    /**
     * Opens the search list with the candidate distributors.
     */
    override fun goToSearchList(distributors: ArrayList<Distributor>) {
        val intent = Intent(activity, DistributorSearchListActivity::class.java)

        intent.putExtra("search_list_distributor", distributors)

        // The request code KEY_ID_GOBACK marks this result. The chosen distributor comes back
        // under "search_list_distributor"'s counterpart key, "search_list_finish".
        activity.startActivityForResult(intent, DistributorSearchListActivity.KEY_ID_GOBACK)
    }
}
