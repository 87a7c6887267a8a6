/*
 * Loads the user's transport entries between two dates and hands either the list or an error
 * message to the output. It leaves AppInterceptor.TYPE_SERVICE unchanged.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.TransportListContract
import com.lanvivik.appclicklas.network.bean.DateRequest
import com.lanvivik.appclicklas.network.bean.Transport
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransportListInteractor(private val output: TransportListContract.InteractorOutput, private val activity: Activity): TransportListContract.Interactor{

    private val api = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun getTransport(start: String, finish: String) {
        // Both bounds are sent as given, with no parsing or ordering check, so the server receives
        // the exact strings the caller passed.
        val request = DateRequest(start, finish)

        api.getUserTransport(request).enqueue(object :Callback<List<Transport>>{
            override fun onFailure(call: Call<List<Transport>>, t: Throwable) {
                // Transport-level failures get the same message as error statuses, so the output
                // cannot tell the two apart.
                output.onError(activity.getString(R.string.error_message))
            }

            override fun onResponse(call: Call<List<Transport>>, response: Response<List<Transport>>) {
                // Only successful responses are forwarded; other status codes and network failures
                // report the generic error message.
                if(response.isSuccessful){
                    val transports = response.body() as ArrayList<Transport>

                    output.onSuccess(transports)
                } else {
                    output.onError(activity.getString(R.string.error_message))
                }
            }
        })
    }
}
