/*
 * Routes the vacation screen to the calendar, for creating or editing, and to the history list.
 * Both calendar methods send the same response, day option and date extras. They differ in the
 * IS_EDIT flag, in an INDEX_EDIT position sent only when editing, and in their result codes, 111
 * and 222. The caller's result callback can use those codes to tell a create reply from an edit
 * reply.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.VacationContract
import com.lanvivik.appclicklas.network.bean.Historic
import com.lanvivik.appclicklas.network.bean.VacationResponse
import com.lanvivik.appclicklas.view.CalendarVacationActivity
import com.lanvivik.appclicklas.view.HistoricVacationActivity

class VacationRouter(private val activity: Activity): VacationContract.Router {

    override fun openCalendarToCreate(
        response: VacationResponse,
        daysOptionsSelected: Int,
        dateSelected: String
    ) {
        val activityIntent = Intent(activity, CalendarVacationActivity::class.java)
        activityIntent.apply {
            putExtra("RESPONSE_EXTRA", response)
            putExtra("DAY_SELECTED_EXTRA", daysOptionsSelected)
            putExtra("SELECTED_DATE_EXTRA", dateSelected)
            putExtra("IS_EDIT", false)
        }
        activity.startActivityForResult(activityIntent, 111)
    }

    override fun openCalendarToEdit(
        response: VacationResponse,
        daysOptionsSelected: Int,
        dateSelected: String,
        indexApproved: Int
    ) {
        val activityIntent = Intent(activity, CalendarVacationActivity::class.java)
        activityIntent.apply {
            putExtra("RESPONSE_EXTRA", response)
            putExtra("DAY_SELECTED_EXTRA", daysOptionsSelected)
            putExtra("SELECTED_DATE_EXTRA", dateSelected)
            putExtra("IS_EDIT", true)
            putExtra("INDEX_EDIT", indexApproved)
        }
        activity.startActivityForResult(activityIntent, 222)
    }

    override fun openHistoric(historics: ArrayList<Historic>) {
        val activityIntent = Intent(activity, HistoricVacationActivity::class.java)
        // An ArrayList has no overload of its own, so putExtra takes the Serializable one, and
        // every Historic in it must serialize as well. History opens without waiting for a result.
        activityIntent.putExtra("HISTORIC", historics)
        activity.startActivity(activityIntent)
    }
}
