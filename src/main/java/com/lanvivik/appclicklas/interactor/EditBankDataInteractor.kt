/*
 * Sends edited bank details through AppAPI.updateBankData and reports the outcome to the
 * EditBankDataContract output. A body with status true yields the localized success text, and
 * status false yields the server's own message. A missing body yields the HTTP reason phrase, and
 * a transport failure yields the generic connection message. The companion object holds static
 * fields shared by every instance.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditBankDataContract
import com.lanvivik.appclicklas.network.bean.BankDataRequest
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditBankDataInteractor(var output: EditBankDataContract.InteractorOutput, var activity: Activity) : EditBankDataContract.Interactor {

    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun updateBankData(bankData: BankDataRequest) {
        // This writes to the same shared interceptor mode field used by the other interactors.
        AppInterceptor.TYPE_SERVICE = "updateBankData"
        // If the call is null, nothing is sent and no output callback ever fires.
        val call: Call<ServerResponse>? = api.updateBankData(bankData)
        call?.enqueue(object : Callback<ServerResponse> {
            override fun onResponse(call: Call<ServerResponse>, response: Response<ServerResponse>) {
                val serverResponse = response.body()
                if (serverResponse != null) {
                    if (serverResponse.status) {
                        output.onSuccessEditBankData(activity.getString(R.string.succes_edit))
                        Log.d(tag, response.message())
                    } else {
                        output.onError(serverResponse.message!!)
                        Log.d(tag, response.message())
                    }
                } else {
                    // Without a body, the HTTP status text is reported instead of anything from
                    // the server payload.
                    output.onError((response.message()))
                }
            }

            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                // The exception text is only printed to standard output. The user sees the fixed
                // connection message.
                val message = t.localizedMessage
                print(message)
                output.onError(
                    activity.applicationContext.getString(R.string.error_conecction_message)
                )
            }
        })
    }

    companion object{
        const val tag = "EditBankDataInteractor"
        /**
         * Reading this before assignment throws UninitializedPropertyAccessException. The value
         * persists for the whole process.
         */
        lateinit var bankData: BankDataRequest
        /**
         * These nullable holders are static, so every instance and screen shares them.
         */
        var selectFileBank: Uri? = null
        var bmpBank: Bitmap? = null
    }
}
