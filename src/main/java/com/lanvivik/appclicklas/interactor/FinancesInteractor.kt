package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FinancesContract
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Downloads a file as a raw ResponseBody and hands it to output together with the headers.
 */
class FinancesInteractor (private val output: FinancesContract.InteractorOutput,
                          private val activity: Activity
): FinancesContract.Interactor{
    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)
    override fun downloadNurseryRefund() {
        // Must run before enqueue, because TYPE_SERVICE is read when the request goes out.
        AppInterceptor.TYPE_SERVICE = "downloadNurseryRefund"
        api.downloadNurseryRefund().enqueue(object : Callback<ResponseBody> {
            /**
             * Invoked for a received HTTP response.
             * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
             * Call [Response.isSuccessful] to determine if the response indicates success.
             */
            override fun onResponse(call: Call<ResponseBody>,response: Response<ResponseBody>) {
                // Any 2xx counts as success and the body is assumed present; a 204 or an empty
                // body would make the !! throw.
                if(response.isSuccessful){
                    val  headers = response.headers()
                    // The headers are passed along because the receiver may need values such as
                    // the content type or file name to store the body.
                    output.onSuccessDownload(response.body()!!, headers)
                }else{
                    output.onErrorDownload(activity.getString(R.string.error_download))
                }

            }

            /**
             * Invoked when a network exception occurred talking to the server or when an unexpected exception
             * occurred creating the request or processing the response.
             */
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Network errors and request-building errors get the same download-error text as
                // an unsuccessful status.
                output.onErrorDownload(activity.getString(R.string.error_download))
            }
        })
    }
}
