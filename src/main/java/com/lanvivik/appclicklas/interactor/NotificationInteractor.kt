/*
 * Fetches notifications and marks them as read through the Retrofit api, writing
 * AppInterceptor.TYPE_SERVICE before each call. getNotification forwards the parsed
 * NotificationResponse on a 2xx status. Otherwise it forwards a default error string from
 * resources. markAsRead enqueues its request without reporting any outcome to the output.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.NotificationContract
import com.lanvivik.appclicklas.network.bean.MarkAsReadRequest
import com.lanvivik.appclicklas.network.bean.NotificationResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationInteractor(private val output: NotificationContract.InteractorOutput, private val activity: Activity) : NotificationContract.Interactor {

    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)


    /**
     * last is passed unchanged as the only argument to getNotifications.
     */
    override fun getNotification(last: Int) {
        // Uses the REQUEST_API constant, whereas markAsRead writes a string literal into the same
        // shared value.
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getNotifications(last).enqueue(object: Callback<NotificationResponse>{
            override fun onFailure(call: Call<NotificationResponse>, t: Throwable) {
                // The throwable is logged under the class-name tag before the generic message
                // replaces it.
                Log.d("NotificationInteractor", t.toString())
                output.onError(activity.getString(R.string.error_default))
            }

            override fun onResponse(call: Call<NotificationResponse>, response: Response<NotificationResponse>) {
                if(response.isSuccessful){
                    // Called only for 2xx statuses, where Retrofit provides the parsed
                    // NotificationResponse.
                    output.onSuccessNotification(response.body()!!)
                } else {
                    output.onError(activity.getString(R.string.error_default))
                }
            }
        })
    }

    override fun markAsRead(request: MarkAsReadRequest) {
        // Written before enqueue so the shared value is set when this request goes out.
        AppInterceptor.TYPE_SERVICE = "markAsRead"
        // A Void response type means Retrofit parses no body for this call.
        api.markAsRead(request).enqueue(object: Callback<Void>{
            override fun onFailure(call: Call<Void>, t: Throwable) {
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
            }
        })

    }
}
