/*
 * Fetches the user's document list over Retrofit and hands the result to the contract's
 * InteractorOutput. getDocuments first sets the shared AppInterceptor.TYPE_SERVICE value, then
 * builds the API from Service.getRetrofit and enqueues the call. The callback reports either
 * onSuccess, or onError with a string read from the activity's resources.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.OtherDocumentsContract
import com.lanvivik.appclicklas.network.bean.DocumentResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtherDocumentsInteractor(
    val output: OtherDocumentsContract.InteractorOutput,
    val activity: Activity): OtherDocumentsContract.Interactor {

    private val TAG = "OtherDocumentsI"

    override fun getDocuments() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        val api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.getDocumentsUser().enqueue(object : Callback<MutableList<DocumentResponse>> {
            override fun onResponse(call: Call<MutableList<DocumentResponse>>, response: Response<MutableList<DocumentResponse>>) {
                if (response.isSuccessful) {
                    // On a 2xx response the body is passed on as-is, so a response with no body
                    // (such as a 204) reaches onSuccess as null rather than as an empty list.
                    val list = response.body()
                    output.onSuccess(list)
                } else {
                    output.onError(activity.getString(R.string.error_default))
                }
            }

            // Network and parsing failures arrive here rather than in onResponse, so they get the
            // connection message instead of the default error.
            override fun onFailure(call: Call<MutableList<DocumentResponse>>, t: Throwable) {
                Log.d(TAG, t.toString())
                output.onError(activity.getString(R.string.error_conecction_message))
            }
        })
    }
}
