/*
 * Fetches the URL for the web-view login from getURLSSO and hands it to the output. Every kind of
 * failure instead produces the same default error string from resources. The call runs
 * asynchronously, and exactly one output method is invoked per fetch. Non-2xx responses, empty 2xx
 * bodies and transport failures are not told apart.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LoginWebviewContract
import com.lanvivik.appclicklas.network.bean.URLSSOResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginWebviewInteractor(val activity: Activity, val output: LoginWebviewContract.InteractorOutput) :
    LoginWebviewContract.Interactor {

    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)


    override fun fetchLoginSSOData() {
        // Enqueued directly on the returned call, without the null-safe call used by the login
        // interactors.
        api.getURLSSO().enqueue(object : Callback<URLSSOResponse> {
            override fun onFailure(call: Call<URLSSOResponse>, t: Throwable) {
                this@LoginWebviewInteractor.output.onGetLoginSSODataError(activity.getString(R.string.error_default))
            }

            override fun onResponse(call: Call<URLSSOResponse>, response: Response<URLSSOResponse>) {
                // The return ends handling for non-2xx statuses before the body is inspected.
                if (response.isSuccessful != true) {
                    this@LoginWebviewInteractor.output.onGetLoginSSODataError(activity.getString(R.string.error_default))
                    return
                }else if(response.body() != null){
                    this@LoginWebviewInteractor.output.onGetLoginSSODataSuccess(response.body()!!.urlSSO)
                }else{
                    this@LoginWebviewInteractor.output.onGetLoginSSODataError(activity.getString(R.string.error_default))
                }
            }
        })

    }



}
