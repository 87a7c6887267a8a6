/*
 * Wraps two asynchronous Retrofit calls for the social work screen: fetching the data, and
 * downloading a file for a given country and type. Each call sets the shared
 * AppInterceptor.TYPE_SERVICE first and ends in one success or one error callback on the output.
 * Network failures and non-2xx statuses are reported the same way.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.SocialWorkContract
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SocialWorkInteractor(private val output: SocialWorkContract.InteractorOutput, private val activity: Activity) :
        SocialWorkContract.Interactor {

    private val api = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun getSocialWork() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API

        api.getSocialWork().enqueue(object : Callback<SocialWorkResponse> {
            override fun onFailure(call: Call<SocialWorkResponse>, t: Throwable) {
                output.onErrorGet()
            }

            override fun onResponse(call: Call<SocialWorkResponse>, response: Response<SocialWorkResponse>) {
                if (response.isSuccessful) {
                    // Only reached on a 2xx status, where the body is expected to be present.
                    output.onSuccessGet(response.body()!!)
                } else {
                    output.onErrorGet()
                }
            }
        })
    }

    override fun download(country: String, type: String) {
        AppInterceptor.TYPE_SERVICE = "download"

        api.downloadSocialWork(country, type).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
               output.onErrorDownload(activity.getString(R.string.error_download))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if(response.isSuccessful){
                    val headers = response.headers()
                    // The raw body goes out with the response headers. The type argument is passed
                    // back unchanged, so the receiver gets it together with the file rather than
                    // having to track which download it started.
                    output.onDownloadSuccess(response.body()!!, headers, type)
                }else {
                    output.onErrorDownload(activity.getString(R.string.error_download))
                }
            }
        })
    }
}
