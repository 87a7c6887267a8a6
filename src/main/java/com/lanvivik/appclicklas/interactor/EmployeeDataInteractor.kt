/*
 * Fetches the employee's data over Retrofit and hands either the parsed body or a localized error
 * text to the output callback. Each call to getEmployeeData sets the static
 * AppInterceptor.TYPE_SERVICE value and builds a fresh AppAPI from Service.getRetrofit. It then
 * enqueues the request, so the result arrives later through a callback rather than as a return
 * value.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EmployeeContract
import com.lanvivik.appclicklas.network.bean.EmployeeDataResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.presenter.EmployeeDataPresenter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the server for the employee's data and reports it, or the failure, to output.
 */
class EmployeeDataInteractor(var output: EmployeeContract.InteractorOutput,
                             var employeeDataPresenter: EmployeeDataPresenter,
                             var activity: Activity
) : EmployeeContract.Interactor{
    /**
     * This is lateinit and assigned only inside getEmployeeData, so reading it before that method
     * has run throws.
     */
    private lateinit var api: AppAPI
    override fun getEmployeeData() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.getEmployeeData().enqueue(object: Callback<EmployeeDataResponse>{
            override fun onFailure(call: Call<EmployeeDataResponse>, t: Throwable) {
                Log.d("EmployeeDataInteractor", t.toString())
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }

            override fun onResponse(
                call: Call<EmployeeDataResponse>,
                response: Response<EmployeeDataResponse>
            ) {
                // Retrofit leaves the body null for non-2xx replies. Such a response goes to
                // onError with the generic message, while the HTTP status message is only logged.
                if (response.body() != null){
                    output.onSuccessEmployeeData(response.body()!!)
                }else{
                    output.onError(activity.getString(R.string.error_default))
                    Log.d("EmployeeDataInteractor", response.message())
                }
            }

        })

    }

}
