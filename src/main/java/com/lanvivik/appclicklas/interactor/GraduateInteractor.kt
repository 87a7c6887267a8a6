/*
 * Fetches the list of courses and deletes a course entry through one AppAPI created at
 * construction. Each method first writes the static AppInterceptor.TYPE_SERVICE value, which the
 * other interactors also write, then enqueues the call and reports later through output. Because
 * output is nullable, every callback uses a safe call, so when output is null the results are
 * simply dropped. A received course list is also kept in
 * IncludeGraduateActivity.getResponseGraduate before output is told.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.GraduateContract
import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.view.IncludeGraduateActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GraduateInteractor(val output: GraduateContract.InteractorOutput?,
                         var activity: Activity

) : GraduateContract.Interactor {
    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)
    override fun getCourses() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getCourses().enqueue(object : Callback<CoursesResponse> {
            override fun onFailure(call: Call<CoursesResponse>, t: Throwable) {
                Log.d("GraduateInteractor", t.toString())
                output?.onErrorDelete(activity.applicationContext.getString(R.string.error_conecction_message))
            }

            // When the body is null, for example on a non-2xx reply, onError receives the generic
            // localized message and the HTTP status message is only logged.
            override fun onResponse(call: Call<CoursesResponse>, response: Response<CoursesResponse>) {
                if (response.body() != null) {
                    IncludeGraduateActivity.getResponseGraduate = response.body()!!
                        output?.getListGraduationSuccess(response.body()!!)
                } else {
                    output?.onError(activity.getString(R.string.error_default))
                    Log.d("GraduateInteractor", response.message())
                }
            }
        })
    }
    /**
     * The three arguments go into the request map as DATE_START, DATE_END and SHARP_ID, so
     * dateFinish is sent under DATE_END.
     */
    override fun deleteCourses(dateStart: String, dateFinish: String, sharp: String) {
        AppInterceptor.TYPE_SERVICE = "deleteCourses"
        val deleteCourese: MutableMap<String, String> = HashMap()
        deleteCourese.put("DATE_START", dateStart)
        deleteCourese.put("DATE_END", dateFinish)
        deleteCourese.put("SHARP_ID", sharp)
        api.deleteEducation(deleteCourese).enqueue(object:Callback<ServerResponse>{
            override fun onResponse(call: Call<ServerResponse>, response: Response<ServerResponse>) {
                if(response.body() != null){
                    // A status of true gives the localized success text, and false forwards the
                    // server's message. Both branches log the HTTP status message at info level.
                    if(response.body()!!.status){
                        output?.onSuccessDeleteGraduate(activity.getString(R.string.succes_edit))
                        Log.i("GraduateInteractor", response.message())
                    }else{
                        output?.onFailedDeleteGraduate(response.body()!!.message!!)
                        Log.i("GraduateInteractor", response.message())
                    }
                }else{
                    // With no body, the raw HTTP status message reaches onErrorDelete, the same
                    // callback that the network-failure path below uses.
                    output?.onErrorDelete(response.message())
                }

            }

            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                Log.d("GraduateInteractor", t.toString())
                output?.onErrorDelete(activity.applicationContext.getString(R.string.error_conecction_message))
            }

        })
    }
}
