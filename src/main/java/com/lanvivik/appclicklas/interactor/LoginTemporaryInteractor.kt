/*
 * Checks a personal number and password against the developer login endpoint and tells the output
 * only whether it worked. Unlike LoginInteractor it touches no preferences, so a successful check
 * stores no user id. Rejections carried in the body go to onError. A missing body and a transport
 * failure both go to serverError with the same fixed text.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.contract.LoginTemporaryContract
import com.lanvivik.appclicklas.network.bean.LoginRequest
import com.lanvivik.appclicklas.network.bean.LoginResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginTemporaryInteractor(val activity: Activity, val output: LoginTemporaryContract.InteractorOutput) :
    LoginTemporaryContract.Interactor {

    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun login(personalNumber: String, password: String) {
        // The constructor is filled positionally; the two nulls leave its last two fields empty.
        val call: Call<LoginResponse>? =
            api.loginDeveloper(LoginRequest(personalNumber, password, null, null))
        call?.enqueue(object : Callback<LoginResponse> {

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {

                val loginResponse = response.body()
                if (loginResponse is LoginResponse) {
                    if (loginResponse.error == null) {
                        output.loginSuccess()
                    } else {
                        // The server's own message from a 2xx body that reports an error.
                        output.onError(loginResponse.error.message)
                    }
                } else {
                    // Any non-2xx status leaves body() null, so an HTTP 401 is reported exactly
                    // like an unreachable server.
                    output.serverError("Unavailable service")
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                print(t.localizedMessage)
                output.serverError("Unavailable service")
            }
        })

    }

}
