/*
 * Downloads a family program file over Retrofit and reports the result to the contract's
 * interactor output. The API proxy is built once for each interactor from the activity. Each call
 * first sets shared static state on AppInterceptor, then queues the request. The result arrives
 * asynchronously in the callback, which passes the body and headers on success and a localized
 * error message otherwise.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.WellnessContract
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.Headers
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WellnessInteractor(private val output: WellnessContract.InteractorOutput,
                         private val activity: Activity
): WellnessContract.Interactor {

    private val api = Service.getRetrofit(activity).create(AppAPI::class.java)


    override fun downloadFamilyProgram() {
        // Global mutable field on AppInterceptor, assigned before enqueue so it holds this value
        // when the request goes out.
        AppInterceptor.TYPE_SERVICE = "downloadFamilyProgram"
        api.downloadFamilyProgram().enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.onErrorDownload(activity.getString(R.string.error_download))
            }
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only HTTP codes 200–299 count as success; any other code takes the error path.
                if(response.isSuccessful){
                    val headers = response.headers()
                    // The body is force-unwrapped, so a successful response with a null body
                    // throws here.
                    output.onSuccessDownload(response.body()!!, headers)
                }
                else {
                    output.onErrorDownload(activity.getString(R.string.error_download))
                }
            }
        })
    }
}
