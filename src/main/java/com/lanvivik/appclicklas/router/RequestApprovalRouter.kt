/*
 * Launches the request-approval detail and filter screens for a result, carrying either the chosen
 * approval or the current filter lists and spinner positions as intent extras. The type and status
 * lists are bundled into one RequestFilters object under a single key. The two spinner indexes
 * travel as separate extras.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.RequestApprovalContract
import com.lanvivik.appclicklas.model.RequestFilters
import com.lanvivik.appclicklas.network.bean.FilterStatus
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.RequestApproval
import com.lanvivik.appclicklas.view.RequestApprovalDetailsActivity
import com.lanvivik.appclicklas.view.RequestFilterActivity

class RequestApprovalRouter (private val activity: Activity): RequestApprovalContract.Router {

    override fun openApprovalInfo(requestApproval: RequestApproval, index: Int) {
        val activityIntent = Intent(activity, RequestApprovalDetailsActivity::class.java)
        activityIntent.apply {
            putExtra("APPROVAL_SELECTED", requestApproval)
            putExtra("INDEX_SELECTED", index)
        }
        // Result code 770 marks the detail screen's reply in the caller's result callback.
        activity.startActivityForResult(activityIntent, 770)
    }

    override fun openApprovalFilter(
        filtersType: List<FilterType>,
        filtersStatus: List<FilterStatus>,
        selectedProcessIndex: Int,
        selectedStatusIndex: Int
    ) {
        val activityIntent = Intent(activity, RequestFilterActivity::class.java)
        activityIntent.apply {
            putExtra("FILTER_LIST", RequestFilters(processTypeFilters = filtersType, processStatusFilters = filtersStatus))
            putExtra("SPINNER_TYPE_INDEX", selectedProcessIndex)
            putExtra("SPINNER_STATUS_INDEX", selectedStatusIndex)
        }
        // The filter screen replies under code 765, the same code PendingRouter uses for its own
        // filter screen.
        activity.startActivityForResult(activityIntent, 765)
    }
}
