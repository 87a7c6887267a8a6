/*
 * Closes the search list screen and hands the picked distributor back to the screen that started
 * it for a result.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.DistributorSearchListContract
import com.lanvivik.appclicklas.network.bean.Distributor

class DistributorSearchListRouter(val activity: Activity) : DistributorSearchListContract.Router {

    override fun goBackWithData(distributor: Distributor) {
        val i = Intent()

        i.putExtra("search_list_finish", distributor)

        // The result has to be set before finish() so that the caller's onActivityResult sees
        // RESULT_OK with this intent.
        activity.setResult(Activity.RESULT_OK, i)

        activity.finish()
    }
}
