/*
 * Runs the home screen's four server calls (menu, avatar, unread notifications, avatar update)
 * through Retrofit's async enqueue and hands each result to the output. Before enqueueing, each of
 * the first three sets the static AppInterceptor.TYPE_SERVICE. Menu and avatar results are stored
 * through SharedPreferencesManager before the output is told. onDestroy clears output, so replies
 * that arrive later are dropped by the null-safe calls.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.HomeContract
import com.lanvivik.appclicklas.network.bean.ImageProfileRequest
import com.lanvivik.appclicklas.network.bean.MenuResponse
import com.lanvivik.appclicklas.network.bean.NotificationResponse
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeInteractor(private var output: HomeContract.InteractorOutput?, private val activity: Activity) : HomeContract.Interactor {

    /**
     * A single AppAPI instance, built once from the activity's Retrofit, serves every call this
     * interactor makes.
     */
    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)
    override fun getMenu() {
        // TYPE_SERVICE is a static shared with other interactors, so it holds whatever the most
        // recent caller set.
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        // The stored session cookie is passed to the menu request as an argument.
        val cookie = SharedPreferencesManager.getPreferences(activity).readCookieSession()
        api.getMenu(cookie)?.enqueue(object : Callback<MenuResponse> {
            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                val data = response.body()
                // response.body() is null for a non-2xx status, so both error statuses and empty
                // bodies go to serverError.
                if (data is MenuResponse) {
                    // A null userName is stored as an empty string.
                    SharedPreferencesManager.writeUsername(data.userName ?: "")
                    SharedPreferencesManager.writeUserId(data.userId)
                    // Preferences are written first, so the username and id are already saved when
                    // getMenuSuccess runs.
                    output?.getMenuSuccess(data)
                } else {
                    output?.serverError()
                }
            }

            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                System.out.print(t.localizedMessage)
                output?.serverError()
            }
        })
    }

    override fun getAvatar() {
        AppInterceptor.TYPE_SERVICE = "getAvatar"
        // getAvatar() returns a nullable call; if it is null, nothing is enqueued and no callback
        // fires.
        api.getAvatar()?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A null body gives a null stream, and decodeStream returns null for a null or
                // non-image stream, so error replies reach the else branch.
                val bitmap = BitmapFactory.decodeStream(response.body()?.byteStream())
                if(bitmap != null){
                    SharedPreferencesManager.writeProfileImage(bitmap)
                    output?.getAvatarSuccess(bitmap)
                }else{
                    // When the avatar can't be decoded, only the loading indicator is hidden and
                    // no error is reported.
                    output?.hideLoading()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                System.out.print(t.localizedMessage)
                output?.serverError()
            }
        })
    }

    override fun getNotification() {
        AppInterceptor.TYPE_SERVICE = "getNotification"
        api.getNotifications(0).enqueue(object: Callback<NotificationResponse>{
            override fun onFailure(call: Call<NotificationResponse>, t: Throwable) {
                output?.onErrorNotification()
            }

            override fun onResponse(call: Call<NotificationResponse>, response: Response<NotificationResponse>) {
                // Only the HTTP status is checked here, and the unread count is read straight from
                // the body.
                if(response.isSuccessful) {
                    output?.onSuccessNotification(response.body()!!.totalUnread)
                }else{
                    output?.onErrorNotification()
                }
            }
        })
    }

    override fun onDestroy() {
        // Pending callbacks may still fire after this, and each output?. call then does nothing.
        output = null
    }

    /**
     * No TYPE_SERVICE value is set here, so the request runs with the value left by the previous
     * call.
     */
    override fun updateAvatar(imageProfileRequest: ImageProfileRequest) {
        api.updateAvatar(imageProfileRequest).enqueue(object: Callback<ServerResponse> {
            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                System.out.print(t.localizedMessage)
                output?.serverError()
            }

            override fun onResponse(call: Call<ServerResponse>, response: Response<ServerResponse>) {
                val data = response.body()
                // A null body (error status or empty reply) sends the HTTP reason phrase to
                // errorChangePhoto, while status false sends the server's own message.
                if(data != null){
                    if(data.status){
                        output?.successChangePhoto(activity.getString(R.string.succes_update_photo))
                        Log.d("HomeInteractor", response.message())
                    }else{
                        output?.errorChangePhoto(data.message!!)
                        Log.d("HomeInteractor", response.message())
                    }
                }else{
                    output?.errorChangePhoto(response.message())
                }
            }
        })
    }
}
