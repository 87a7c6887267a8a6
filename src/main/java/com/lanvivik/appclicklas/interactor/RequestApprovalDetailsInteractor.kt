/*
 * Serves one request's detail screen with three independent calls: loading its approval info,
 * cancelling it, and downloading a file. Each method builds its own AppAPI from Service using the
 * activity and queues the call asynchronously. It then maps each outcome to one output callback
 * with a localized message. No method here writes AppInterceptor.TYPE_SERVICE, so requests go out
 * under whatever value another interactor last set. If output is null, results are dropped.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.RequestApprovalDetailsContract
import com.lanvivik.appclicklas.network.bean.CancelRequest
import com.lanvivik.appclicklas.network.bean.PendingApprovalInfoResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestApprovalDetailsInteractor(
    val activity: Activity,
    val output: RequestApprovalDetailsContract.InteractorOutput?
) : RequestApprovalDetailsContract.Interactor {


    /**
     * Reassigned by every method, so it only holds the instance from the latest call.
     */
    private lateinit var api: AppAPI

    override fun fetchApprovalInfo(requestId: String) {

        api = Service.getRetrofit(activity).create(AppAPI::class.java)


        api.getPendingApprovalInfos(requestId)
            .enqueue(object : Callback<PendingApprovalInfoResponse> {
                override fun onFailure(call: Call<PendingApprovalInfoResponse>, t: Throwable) {
                    output?.onApprovalInfoError(this@RequestApprovalDetailsInteractor.activity.getString(R.string.error_default))
                }

                override fun onResponse(
                    call: Call<PendingApprovalInfoResponse>,
                    response: Response<PendingApprovalInfoResponse>
                ) {

                    val pendingResponse = response.body()
                    // Any non-null body counts as success. Retrofit gives a null body for non-2xx
                    // responses, and those become onApprovalInfoError.
                    if (pendingResponse != null) {
                        output?.onApprovalInfoSuccess(pendingResponse)
                    } else {
                        output?.onApprovalInfoError(this@RequestApprovalDetailsInteractor.activity.getString(R.string.error_default))
                    }

                }
            })


    }

    override fun fetchCancel(requestId: String) {

        api = Service.getRetrofit(activity).create(AppAPI::class.java)

        // The id is sent wrapped in a CancelRequest object.
        val cancelRequest = CancelRequest(requestId)

        api.fetchCancelRequest(cancelRequest).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                output?.onCancelError(this@RequestApprovalDetailsInteractor.activity.getString(R.string.error_default))
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {

                // Only exactly 200 counts as success; a 204, for example, still reports
                // onCancelError.
                if (response.code() == 200) {
                    output?.onCancelSucces(this@RequestApprovalDetailsInteractor.activity.getString(R.string.canceled))
                } else {
                    output?.onCancelError(this@RequestApprovalDetailsInteractor.activity.getString(R.string.error_default))
                }

            }
        })


    }

    override fun downloadFile(url: String) {
        api = Service.getRetrofit(activity).create(AppAPI::class.java)

        // Builds an absolute URL from Service.host and the given path without encoding it; for url
        // "a/b.pdf" the request goes to <host>/mobile/files/download/a/b.pdf.
        val urlDownload = "${Service.host("https://api.example")}/mobile/files/download/$url"

        val callDownload = api.downloadFileWithUrl(urlDownload)
        callDownload.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // The two checks are not exclusive. Retrofit leaves body() null on a non-2xx
                // response, so such a response reports only downloadError. A 2xx response with a
                // body reaches downloadSucces together with its headers, and a 2xx response
                // without one reports nothing.
                if (!response.isSuccessful) {
                    output?.downloadError(this@RequestApprovalDetailsInteractor.activity.getString(R.string.download_error))
                }
                if (response.body() != null) {
                    output?.downloadSucces(response.body()!!, response.headers())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output?.downloadError(this@RequestApprovalDetailsInteractor.activity.getString(R.string.download_error))
            }
        })


    }


}
