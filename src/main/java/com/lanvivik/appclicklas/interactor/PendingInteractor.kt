/*
 * Drives the pending-approvals list: it loads the first page and later pages with the same
 * filters, loads the filter types, and approves one item by its index. Each method writes
 * AppInterceptor.TYPE_SERVICE, rebuilds the api field from Service.getRetrofit, enqueues a
 * Retrofit call and maps the result onto a PendingContract.InteractorOutput callback. Everywhere
 * except setApproved, a null body is treated as an error, whether it comes from a failed status or
 * an empty response. setApproved looks only at the status.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PendingContract
import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.ApprovalsFilterResponse
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.PendingApprovalResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingInteractor(
    var output: PendingContract.InteractorOutput,
    val activity: Activity
) : PendingContract.Interactor {

    private lateinit var api: AppAPI

    /**
     * The page number and the three filter strings go to getPendingApprovalsList unchanged; this
     * method applies no filtering or paging of its own.
     */
    override fun getApprovalList(
        page: Int,
        requestTypeId: String,
        employeeName: String,
        requesterName: String
    ) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.getPendingApprovalsList(page, requestTypeId, employeeName, requesterName).enqueue(object : Callback<PendingApprovalResponse> {
            override fun onResponse(call: Call<PendingApprovalResponse>, responsePending: Response<PendingApprovalResponse>) {
                val response = responsePending.body()
                if (response != null) {
                    output.onApprovalsListSuccess(response)
                } else {
                    output.onApprovalsListError(activity.getString(R.string.error_default))
                }
            }

            override fun onFailure(call: Call<PendingApprovalResponse>, t: Throwable) {
                Log.d("PendingInteractor", t.localizedMessage)
                output.onApprovalsListError(activity.getString(R.string.error_default))
            }
        })
    }

    /**
     * Sends the same request as getApprovalList, but the results go to the separate getMoreItens
     * callbacks. Both of its error paths call getMoreItensError without any message.
     */
    override fun getMoreItens(page: Int, requestTypeId: String, employeeName: String, requesterName: String) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.getPendingApprovalsList(page, requestTypeId, employeeName, requesterName).enqueue(object : Callback<PendingApprovalResponse> {
            override fun onFailure(call: Call<PendingApprovalResponse>, t: Throwable) {
                Log.d("PendingInteractor", t.localizedMessage)
                output.getMoreItensError()
            }
            override fun onResponse(call: Call<PendingApprovalResponse>, responsePending: Response<PendingApprovalResponse>) {
                val response = responsePending.body()
                if (response != null) {
                    output.getMoreItensSucces(response)
                } else {
                    output.getMoreItensError()
                }
            }
        })
    }

    override fun getFilterTypeList() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.getTypeFilter().enqueue(object : Callback<ApprovalsFilterResponse> {
            override fun onFailure(call: Call<ApprovalsFilterResponse>, t: Throwable) {
                Log.d("PendingInteractor", t.localizedMessage)
                output.onGetFilterTypeError(activity.getString(R.string.error_default))
            }
            override fun onResponse(call: Call<ApprovalsFilterResponse>, response: Response<ApprovalsFilterResponse>) {
                // This is null if either the body or its types field is null, and both cases give
                // the default error. An empty list still counts as a success.
                val list: List<FilterType>? = response.body()?.types
                if (list != null) {
                    output.onGetFilterTypeSuccess(list)
                } else {
                    output.onGetFilterTypeError(activity.getString(R.string.error_default))
                }
            }
        })
    }

    override fun setApproved(request: ApprovalReproveRequest, index: Int) {
        // Marked "setApproved" rather than REQUEST_API, unlike the other calls in this class.
        AppInterceptor.TYPE_SERVICE = "setApproved"
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        // Uses the same approve endpoint as the detail screen, but reports back by list index
        // instead of with a message.
        api.fetchApproveRequest(request).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // Passes the throwable's localized message straight to the output, unlike the
                // other failure paths here, which use the default string resource.
                output.onApprovalError(t.localizedMessage)
            }
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    // The index is not sent in the request; it is only carried through to
                    // onApprovalSuccess. For example, setApproved(req, 3) ends in
                    // onApprovalSuccess(3) on any 2xx response.
                    output.onApprovalSuccess(index)
                } else {
                    output.onApprovalError(response.message())
                }
            }
        })
    }
}
