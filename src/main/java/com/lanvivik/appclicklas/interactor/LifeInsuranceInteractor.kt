/*
 * Loads the life insurance data and downloads its document through Retrofit, sending each result
 * to the output. The data call sets TYPE_SERVICE to REQUEST_API, and the download call sets its
 * own tag. Every failure is turned into a localized string resource before it reaches the output.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LifeInsuranceContract
import com.lanvivik.appclicklas.network.bean.LifeInsuranceResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LifeInsuranceInteractor(private val output: LifeInsuranceContract.InteractorOutput, private val activity: Activity) : LifeInsuranceContract.Interactor {
    private val api = Service.getRetrofit(activity).create(AppAPI::class.java)
    override fun getLifeInsurance() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getLifeInsurance().enqueue(object : Callback<LifeInsuranceResponse> {
            override fun onFailure(call: Call<LifeInsuranceResponse>, t: Throwable) {
                Log.d("LifeInsuranceInteractor", t.toString())
                output.onError(activity.getString(R.string.error_conecction_message))
            }

            override fun onResponse(call: Call<LifeInsuranceResponse>, response: Response<LifeInsuranceResponse>) {
                // On a 2xx status only the body's data field is passed on, and any other status
                // becomes the generic error_service message.
                if (response.isSuccessful) {
                    output.onSuccessLifeInsurance(response.body()!!.data)
                } else {
                    output.onError(activity.getString(R.string.error_service))
                }
            }
        })
    }

    override fun downloadLifeInsurance() {
        AppInterceptor.TYPE_SERVICE = "downloadLifeInsurance"
        api.downloadLifeInsurance().enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Network failures go to onError, while HTTP error statuses go to onErrorDownload;
                // both carry the same error_download text.
                output.onError(activity.getString(R.string.error_download))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if(response.isSuccessful) {
                    // The headers are passed along with the raw body, so the output gets the
                    // response metadata together with the file bytes.
                    val headers = response.headers()
                    output.onSuccessDownload(response.body()!!, headers)
                }else{
                    output.onErrorDownload(activity.getString(R.string.error_download))
                }
            }
        })
    }
}
