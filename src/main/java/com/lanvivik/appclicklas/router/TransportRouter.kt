/*
 * Opens the transport list screen with the given values in the "start" and "finish" extras. It
 * launches through the Context the router was built with and does not wait for a result.
 */
package com.lanvivik.appclicklas.router

import android.content.Context
import android.content.Intent
import com.lanvivik.appclicklas.contract.TransportContract
import com.lanvivik.appclicklas.view.TransportListActivity

class TransportRouter(private val context: Context): TransportContract.Router {

    override fun goToList(start: String, finish: String) {
        val activityIntent = Intent(context, TransportListActivity::class.java)
        activityIntent.apply {
            putExtra("start",start)
            putExtra("finish",finish)
        }
        context.startActivity(activityIntent)
    }

}
