/*
 * Backs the pending-request detail screen by loading one request's approval info, sending approve
 * or reprove decisions, and downloading an attached file. Each action is an asynchronous Retrofit
 * call whose result goes to PendingDetailsContract.InteractorOutput. Every method writes
 * AppInterceptor.TYPE_SERVICE before calling Service.getRetrofit, and each one replaces the api
 * field, so that field only holds the service built by the latest call. Approve and reprove share
 * one success callback and one error callback; they differ only in endpoint and success message.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PendingDetailsContract
import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.PendingApprovalInfoResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingDetailsInteractor(
    var output: PendingDetailsContract.InteractorOutput,
    val activity: Activity
) : PendingDetailsContract.Interactor {

    /**
     * Reading this before any fetch method has run throws UninitializedPropertyAccessException;
     * every method here assigns it before use.
     */
    private lateinit var api: AppAPI

    override fun fetchApprovalInfo(requestId: String) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.getPendingApprovalInfos(requestId).enqueue(object : Callback<PendingApprovalInfoResponse> {
            override fun onResponse(
                call: Call<PendingApprovalInfoResponse>,
                response: Response<PendingApprovalInfoResponse>
            ) {
                // No isSuccessful check is needed here because Retrofit leaves body() null for
                // non-2xx responses. A 404, for example, falls to the else branch and reports the
                // default error.
                val responsePending = response.body()
                if (responsePending != null) {
                    output.onApprovalInfoSuccess(responsePending)
                } else {
                    output.onApprovalInfoError(activity.getString(R.string.error_default))
                }
            }

            override fun onFailure(call: Call<PendingApprovalInfoResponse>, t: Throwable) {
                Log.d("fetchApprovalInfo", t.localizedMessage)
                output.onApprovalInfoError(activity.getString(R.string.error_default))
            }
        })
    }

    override fun fetchApproved(request: ApprovalReproveRequest) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        // The body type is Any and is never read; only the HTTP status decides success.
        api.fetchApproveRequest(request).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.d("fetchApproved", t.localizedMessage)
                output.onApproveReproveError(activity.getString(R.string.error_default))
            }
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    output.onApproveReproveSucces(activity.getString(R.string.approved_success))
                } else {
                    // Passes on the HTTP reason phrase from the response rather than a localized
                    // string, so the text shown comes from the server.
                    output.onApproveReproveError(response.message())
                }
            }
        })
    }

    override fun fetchReproved(request: ApprovalReproveRequest) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.fetchReproveRequest(request).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.d("fetchReproved", t.localizedMessage)
                output.onApproveReproveError(activity.getString(R.string.error_default))
            }
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    output.onApproveReproveSucces(activity.getString(R.string.reproved_success))
                } else {
                    output.onApproveReproveError(response.message())
                }
            }
        })
    }

    override fun downloadFile(url: String) {
        // Uses the "downloadFile" marker instead of REQUEST_API, so this request is tagged
        // differently from the other calls in this class.
        AppInterceptor.TYPE_SERVICE = "downloadFile"
        api = Service.getRetrofit(activity).create(AppAPI::class.java)

        // The url parameter is appended as the last path segment after the value from Service.host
        // and a fixed prefix. For example, "abc" becomes that host followed by
        // /mobile/files/download/abc.
        val url_file = "${Service.host("https://downloads.example")}/mobile/files/download/$url"
        // @TODO - Hard coded string
        api.downloadFileWithUrl(url_file).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    output.downloadError(activity.getString(R.string.download_error))
                }
                // For a non-2xx response Retrofit leaves body() null, so in that case only
                // downloadError fires. A 2xx response with a body hands the stream and the headers
                // to downloadSuccess.
                if (response.body() != null) {
                    output.downloadSuccess(response.body()!!, response.headers())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.downloadError(activity.getString(R.string.download_error))
            }
        })
    }
}
