/*
 * Sends a new course or education entry, or a new institution name, to the server and maps the
 * reply to the output's callbacks. Both methods follow the same path. They set TYPE_SERVICE and
 * enqueue the call, then on status true they pass a local success string with the type marker, on
 * status false the server's message with the marker, and on a null body or a network failure a
 * plain error. The output is held for the interactor's whole life and is never cleared.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.IncludeGraduateContract
import com.lanvivik.appclicklas.network.bean.InstitutionRequest
import com.lanvivik.appclicklas.network.bean.NewCourseRequest
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each includeGraduate or addIntitution call sets typeOutput, and its callbacks read a copy taken
 * when the call was made.
 */
class IncludeGraduateInteractor(val activity: Activity, val output: IncludeGraduateContract.InteractorOutput) :
    IncludeGraduateContract.Interactor {
    /**
     * 0 marks a course result and 1 an institution result.
     */
    private var typeOutput = 0
    /**
     * Log tag used for the HTTP reason phrase after each decoded reply.
     */
    private val tag = "IncludeGraduateI"
    private val api: AppAPI

    companion object {
        var bmpDeclaration: Bitmap? = null

        var selectFileDeclaration: Uri? = null
    }

    init {
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
    }

    //add/edit education
    override fun includeGraduate(cousersRequest: NewCourseRequest) {
        typeOutput = 0
        // For example, if addIntitution runs before this reply arrives, the field becomes 1, but
        // this callback still reports 0.
        val type = typeOutput
        AppInterceptor.TYPE_SERVICE = "includeGraduate"
        // includeEducation returns a nullable call; if it is null, no callback fires and the
        // output hears nothing.
        api.includeEducation(cousersRequest)?.enqueue(object : Callback<ServerResponse> {
            override fun onResponse(call: Call<ServerResponse>, response: Response<ServerResponse>) {
                val data = response.body()
                // A null body means a non-2xx status or an empty reply, and it is reported through
                // onError with the reason phrase and no type marker.
                if (data != null) {
                    if (data.status) {
                        output.onSuccessIncludeGraduate(
                            activity.getString(R.string.succes_edit),
                            type
                        )
                        Log.i(tag, response.message())
                    } else {
                        output.onFailedIncludeGraduate(data.message!!, type)
                        Log.i(tag, response.message())
                    }
                } else {
                    output.onError(response.message())
                }
            }

            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                System.out.print(t.localizedMessage)
                // Connection failures show a fixed localized message, not the throwable's text,
                // which is only printed.
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }

        })
    }

    override fun addIntitution(name: String) {
        AppInterceptor.TYPE_SERVICE = "addIntitution"
        // The name is sent as-is inside an InstitutionRequest.
        val request = InstitutionRequest(name)
        // This is set after TYPE_SERVICE but before enqueue; the callbacks read the copy below.
        typeOutput = 1
        val type = typeOutput
        api.includeInstiution(request)?.enqueue(object : Callback<ServerResponse> {
            override fun onResponse(call: Call<ServerResponse>, response: Response<ServerResponse>) {
                val data = response.body()
                if (data != null) {
                    if (data.status) {
                        // The same success callback as for courses is used, told apart only by the
                        // add_institution text and the type value 1.
                        output.onSuccessIncludeGraduate(
                            activity.getString(R.string.add_institution),
                            type
                        )
                        Log.i(tag, response.message())
                    } else {
                        output.onFailedIncludeGraduate(data.message!!, type)
                        Log.i(tag, response.message())
                    }
                } else {
                    output.onError(response.message())
                }
            }

            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                System.out.print(t.localizedMessage)
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }
        })
    }
}
