/*
 * Uploads a document to the server and turns the outcome into one callback on the output: a
 * success message, or a failure message that is either a local resource string or the server's own
 * text. Before each request it sets the shared static AppInterceptor.TYPE_SERVICE, so that field
 * holds the value written by whichever interactor started a request last.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.SendDocumentsContract
import com.lanvivik.appclicklas.network.bean.SendDocumentRequest
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendDocumentsInteractor(val output: SendDocumentsContract.InteractorOutput, val activity: Activity) : SendDocumentsContract.Interactor {
    private val tag = "SendDocumentsI"

    /**
     * Created once when the interactor is constructed and reused for every send.
     */
    private val api = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun sendDocument(document: SendDocumentRequest) {
        AppInterceptor.TYPE_SERVICE = "sendDocument"
        api.createDocument(document).enqueue(object : Callback<ServerResponse> {
            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                val error = t.localizedMessage
                System.out.print(error)
                // Transport failures such as no connection, a timeout or an unparseable body never
                // reach onResponse, so they all map to the connection error message.
                output.onFaildeSendDocument(activity.applicationContext.getString(R.string.error_conecction_message))
            }

            override fun onResponse(call: Call<ServerResponse>, response: Response<ServerResponse>) {

                // Retrofit gives a null body for any non-2xx status or empty body, and that case
                // falls to the time-out message below.
                val serverResponse = response.body()
                if (serverResponse != null) {
                    if (serverResponse.status) {
                        output.onSuccessSendDocumet(activity.getString(R.string.sucess_send_document))
                        Log.d(tag, response.message())
                    } else {
                        output.onFaildeSendDocument(serverResponse.message!!)
                        Log.d(tag, response.message())
                    }

                } else {
                    output.onFaildeSendDocument(activity.getString(R.string.time_exeption))
                    Log.d(tag, response.message())
                }
            }
        })
    }
}
