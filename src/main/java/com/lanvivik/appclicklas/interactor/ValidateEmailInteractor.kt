/*
 * Validates a login token with the server and, on success, stores the returned user id in shared
 * preferences before telling the output. Results split into three outcomes: success, a login error
 * carrying the server's message, or a generic server error.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.contract.ValideEmailContract
import com.lanvivik.appclicklas.network.bean.LoginRequest
import com.lanvivik.appclicklas.network.bean.LoginResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ValidateEmailInteractor(val output: ValideEmailContract.InteractorOutput, val activity: Activity) :
        ValideEmailContract.Interactor {

    private val preferences = SharedPreferencesManager.getPreferences(activity)

    private val api = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun loginToken(loginRequest: LoginRequest) {
        // Clears any stored user id first, so a failed or rejected validation leaves none behind.
        preferences.writeUserId(null)
        val loginCall: Call<LoginResponse>? = api.validateToken(loginRequest)
        // If validateToken returns null, nothing is enqueued and no output callback fires.
        loginCall?.enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                val error = t.localizedMessage
                System.out.print(error)

                output.serverError()
            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val loginResponse = response.body()

                // Checked before the body: a 404 always means serverError. Other non-2xx codes
                // have a null body and reach the final else.
                if (response.code() == 404) {
                    output.serverError()
                } else if (loginResponse is LoginResponse) {
                    if (loginResponse.error == null) {
                        preferences.writeUserId(loginResponse.userId)
                        output.loginSuccess()
                    } else {
                        output.loginError(loginResponse.error!!.message)
                    }
                } else {
                    output.serverError()
                }
            }
        })
    }
}
