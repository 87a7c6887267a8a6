/*
 * Prepares every OkHttp request with JSON headers plus the stored session cookie, then inspects
 * the response to keep the saved session in step with the server. A 401 wipes the stored user id
 * and cookie and restarts the app at StartActivity. A 200 login response has its laravel_session
 * value parsed from the Laravel header and saved. Both steps go through SharedPreferencesManager,
 * so the cookie saved at login is the one sent on later calls. When the shared TYPE_SERVICE flag
 * equals REQUEST_API and the network check fails, it also opens WithoutConnectionActivity before
 * the request proceeds.
 */
package com.lanvivik.appclicklas.network.service

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.utils.Utils
import com.lanvivik.appclicklas.view.StartActivity
import com.lanvivik.appclicklas.view.WithoutConnectionActivity

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AppInterceptor(private val activity: Activity) : Interceptor {

    companion object {
        private const val HTTP_UNAUTHORIZED = 401
        private const val SET_COOKIE = "Laravel"
        private const val COOKIE = "Laravel"

        /**
         * Shared by every instance; the connectivity check in intercept runs only while a caller
         * has set this equal to REQUEST_API.
         */
        var TYPE_SERVICE = ""
        var REQUEST_API = "RequestApi"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = requestProcess(request)

        WithoutConnectionActivity.goActivity = activity

        if (TYPE_SERVICE == REQUEST_API) {
            if (!Utils.verifyNetwork(activity)) {
                activity.startActivity(Intent(activity, WithoutConnectionActivity::class.java))
                activity.finish()
            }
        }

        // Runs even when the activity was just finished above, since nothing skips the call.
        val response = chain.proceed(newRequest)

        return responseProcess(response)
    }

    private fun requestProcess(request: Request): Request {
        val sessionCookie: String =
            SharedPreferencesManager.getPreferences(activity).readCookieSession()

        return if (sessionCookie.isEmpty()) {
            request
                .newBuilder()
                .addHeader("Content-type", "application/json")
                .addHeader("Accept", "application/json")
                .build()
        } else {
            // For a stored value abc this sends the header Laravel: laravel_session=abc.
            request
                .newBuilder()
                .addHeader("Content-type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader(COOKIE, "laravel_session=$sessionCookie")
                .build()
        }
    }

    private fun responseProcess(response: Response): Response {

        if (HTTP_UNAUTHORIZED == response.code()) {

            SharedPreferencesManager.getPreferences(activity).writeUserId(null)
            SharedPreferencesManager.getPreferences(activity).writeCookieSession("")

            val main = Intent(activity, StartActivity::class.java)
            main.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            activity.finishAffinity()
            activity.startActivity(main)
            activity.finish()

        } else if (response.toString().contains("mobile/login")) {

            var values: String? = null

            if (response.code() == 200) {
                values = response.header(SET_COOKIE)
            }

            if (values != null) {
                // For a header value laravel_session=abc; path=/ the first segment is
                // laravel_session=abc, and splitting on the prefix leaves abc to store.
                val value = values.split(";").toTypedArray()[0]

                if (value.contains("laravel_session")) {
                    val cookieSession = value.split("laravel_session=").toTypedArray()[1]

                    SharedPreferencesManager.getPreferences(activity)
                        .writeCookieSession(cookieSession)
                }
            }
        }

        return response
    }
}
