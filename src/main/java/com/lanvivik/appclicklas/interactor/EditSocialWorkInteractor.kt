/*
 * Serves a social-work edit screen with three server calls: fetching the list of works, submitting
 * a social-work request, and downloading a file for a country and type. Each method sets the
 * shared AppInterceptor.TYPE_SERVICE label before enqueueing a Retrofit call and passing the
 * result to the output. The first two use the REQUEST_API constant, and download uses "download".
 * Success here rests on the HTTP status alone: the parsed body is handed over without checking any
 * status flag inside it.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditSocialWorkContract
import com.lanvivik.appclicklas.network.bean.BaseResponse
import com.lanvivik.appclicklas.network.bean.EditSocialWorkRequest
import com.lanvivik.appclicklas.network.bean.EditSocialWorkResponseWorks
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditSocialWorkInteractor(val output:EditSocialWorkContract.InteractorOutput, val activity: Activity) : EditSocialWorkContract.Interactor {
    private val api: AppAPI
            = Service.getRetrofit(activity).create(AppAPI::class.java)

    /**
     * Errors from this fetch go to onErrorFinish, not onError. A transport failure gives the
     * generic service string, and a non-2xx reply gives the HTTP reason phrase.
     */
    override fun getWorks() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getWorks().enqueue(object: Callback<EditSocialWorkResponseWorks> {
            override fun onFailure(call: Call<EditSocialWorkResponseWorks>, t: Throwable) {
                Log.d("EditSocialWork",t.localizedMessage)
                output.onErrorFinish(activity.getString(R.string.error_service))
            }

            override fun onResponse(
                call: Call<EditSocialWorkResponseWorks>,
                response: Response<EditSocialWorkResponseWorks>
            ) {
                if (response.isSuccessful)
                    output.onSuccessGetWorks(response.body()!!)
                else
                    output.onErrorFinish(response.message())
            }

        })
    }

    /**
     * A 2xx reply whose BaseResponse reports a refusal still reaches onSuccessRequest; reading its
     * status is left to the output.
     */
    override fun requestSocialWork(request: EditSocialWorkRequest) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.createSocialWorkRequest(request).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.d("EditSocialWork",t.localizedMessage)
                output.onError(activity.getString(R.string.error_service))
            }

            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if (response.isSuccessful)
                    output.onSuccessRequest(response.body()!!)
                else
                    output.onError(response.message())
            }

        })
    }

    /**
     * type goes both into the request and back out through onDownloadSuccess, so the output
     * receives it with the body and headers without keeping it itself.
     */
    override fun download(country: String, type: String) {
        AppInterceptor.TYPE_SERVICE = "download"

        api.downloadSocialWork(country, type)
            .enqueue(object : Callback<ResponseBody> {
                // Transport failures and non-2xx replies both give the same download error string,
                // so the output cannot tell them apart.
                override fun onFailure(call: Call<ResponseBody>,  t: Throwable) {
                    output.onError(activity.getString(R.string.error_download))
                }


                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful)
                        output.onDownloadSuccess(response.body()!!, response.headers(), type)
                    else
                        output.onError(activity.getString(R.string.error_download))
                }
            })
    }

}
