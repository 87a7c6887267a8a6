/*
 * Sends three kinds of login request through the Retrofit AppAPI and reports each outcome to the
 * contract's InteractorOutput. Each method first clears the stored user id and then enqueues an
 * asynchronous call. Its callback then stores the returned user id and signals success, forwards
 * an error message, or signals a server error when no response arrives. loginDeveloper and
 * loginDocument handle their responses the same way. loginToken only checks for status 200 and
 * never stores a user id.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.contract.LoginContract
import com.lanvivik.appclicklas.network.bean.LoginRequest
import com.lanvivik.appclicklas.network.bean.LoginResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.utils.ErrorBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginInteractor(private var output: LoginContract.InteractorOutput, private val activity: Activity) :
    LoginContract.Interactor {

    /**
     * Holds the user id that each login method clears and that a successful LoginResponse login
     * writes back.
     */
    private val preferences: SharedPreferencesManager = SharedPreferencesManager.getPreferences(activity)

    /**
     * Retrofit proxy built once per instance; all three login methods enqueue their calls through
     * it.
     */
    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun loginDeveloper(loginRequest: LoginRequest) {
        // Clearing before the request means a rejected or failed login leaves no user id from an
        // earlier session behind.
        preferences.writeUserId(null)
        val call: Call<LoginResponse>? = api.loginDeveloper(loginRequest)
        call?.enqueue(object : Callback<LoginResponse> {

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val loginResponse = response.body()

                // Retrofit gives a parsed body only for 2xx responses, so the type check also
                // sends a null body to the error-body branch.
                if (loginResponse is LoginResponse) {
                    // A 2xx body can still carry an error object; only a null error counts as a
                    // successful login.
                    if (loginResponse.error == null) {
                        preferences.writeUserId(loginResponse.userId)
                        output?.loginSuccess()
                    } else {
                        output?.loginError(loginResponse.error?.message)
                    }
                } else {
                    // For non-2xx statuses the raw error body text goes through ErrorBody.toString
                    // to build the message.
                    output?.loginError(ErrorBody.toString(response.errorBody()?.string()!!))
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                // Reached only when no HTTP response arrives, such as a network failure; the
                // output gets no detail.
                print(t.localizedMessage)
                output?.serverError()
            }
        })
    }


    override fun loginToken(loginRequest: LoginRequest) {
        preferences.writeUserId(null)
        val call: Call<Any>? = api.loginToken(loginRequest)
        call?.enqueue(object : Callback<Any> {

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // Only exactly 200 counts, so a 204 or 201 goes to the error branch. The body is
                // typed Any and never read, and the user id cleared above stays empty.
                if(response.code() == 200) {
                    output?.loginTokenSuccess()

                } else {
                    output?.loginError(ErrorBody.toString(response.errorBody()?.string()!!))

                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                print(t.localizedMessage)
                output?.serverError()
            }
        })
    }

    /**
     * Same flow as loginDeveloper against the loginDocument endpoint, including clearing and then
     * restoring the user id.
     */
    override fun loginDocument(loginRequest: LoginRequest) {
        preferences.writeUserId(null)
        val call: Call<LoginResponse>? = api.loginDocument(loginRequest)
        call?.enqueue(object : Callback<LoginResponse> {

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val loginResponse = response.body()

                if (loginResponse is LoginResponse) {
                    if (loginResponse.error == null) {
                        preferences.writeUserId(loginResponse.userId)
                        output?.loginSuccess()
                    } else {
                        output?.loginError(loginResponse.error?.message)
                    }
                } else {
                    output?.loginError(ErrorBody.toString(response.errorBody()?.string()!!))
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                print(t.localizedMessage)
                output?.serverError()
            }
        })
    }


}
