/*
 * Sends an updated education record to the server and reports the outcome to an optional output.
 * updateGraduate sets the shared AppInterceptor.TYPE_SERVICE label and enqueues the call. It then
 * judges success by the status flag in the parsed body rather than by the HTTP code alone. The
 * companion holds a bitmap and a file Uri at class level, so every instance sees the same values
 * and they outlive any one interactor.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditGraduateContract
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.bean.UpdateCourseRequest
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * output is nullable, and every callback calls it with ?., so results are dropped without notice
 * when no output is set.
 */
class EditGraduateInteractor(val output: EditGraduateContract.InteractorOutput?, val activity: Activity) : EditGraduateContract.Interactor {

    private val api: AppAPI
            = Service.getRetrofit(activity).create(AppAPI::class.java)


    companion object {
        var bmpGraduate: Bitmap? = null
        var selectFileGraduate: Uri?=null
    }

    override fun updateGraduate(updateCourseRequest: UpdateCourseRequest) {
        AppInterceptor.TYPE_SERVICE = "updateGraduate"
        // Because of ?., no request is sent and no callback fires if updateEducation returns null.
        api.updateEducation(updateCourseRequest)?.enqueue(object : Callback<ServerResponse> {



            override fun onResponse(
                call: Call<ServerResponse>,
                response: Response<ServerResponse>
            ) {
                val body = response.body()
                // Retrofit leaves body null on non-2xx replies, so an HTTP error shows its reason
                // phrase from response.message(), for example "Not Found".
                if (body!=null){
                    if (body.status) {
                        output?.onSuccessUpdateGraduate(activity.getString(R.string.succes_edit))
                        Log.d("EditGraduateInteractor", response.message())
                    }else{
                        output?.onError(body.message!!)
                        Log.d("EditGraduateInteractor", response.message())
                    }
                }else{
                    output?.onError(response.message())
                }



            }

            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                Log.d("EditGraduateInteractor",t.localizedMessage)
                // Transport failures, such as no network or a timeout, all map to the same generic
                // connection message.
                output?.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }

        })
    }
}
