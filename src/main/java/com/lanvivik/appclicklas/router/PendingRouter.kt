/*
 * Launches the pending-approval filter and detail screens from the given activity and starts each
 * one for a result. The filter screen gets the filter types wrapped in PendingFilters, plus the
 * current employee name, requester name and spinner position. The detail screen gets one approval
 * and its list index. The calling activity must handle result codes 765 and 948 in its result
 * callback.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.PendingContract
import com.lanvivik.appclicklas.model.PendingFilters
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.PendingApproval
import com.lanvivik.appclicklas.view.PendingDetailActivity
import com.lanvivik.appclicklas.view.PendingFilterActivity

class PendingRouter(private val activity: Activity): PendingContract.Router {

    override fun openApprovalFilter(filters: List<FilterType>, selectedProcessIndex: Int, employeeName: String, requesterName: String) {
        val activityIntent = Intent(activity, PendingFilterActivity::class.java)
        activityIntent.apply {
            // PendingFilters is built with null as its second value, so only the type list is
            // wrapped inside it.
            putExtra("FILTER_LIST", PendingFilters(filters, null))
            putExtra("EMPLOYEE_NAME", employeeName)
            putExtra("REQUESTER_NAME", requesterName)
            putExtra("SPINNER_INDEX", selectedProcessIndex)
        }
        activity.startActivityForResult(activityIntent, 765)
    }

    override fun openApprovalInfo(pendingApproval: PendingApproval, index: Int) {
        val activityIntent = Intent(activity, PendingDetailActivity::class.java)
        activityIntent.apply {
            putExtra("APPROVAL_SELECTED", pendingApproval)
            putExtra("INDEX_SELECTED", index)
        }
        activity.startActivityForResult(activityIntent,948)
    }
}
