/*
 * Loads vacation data and submits vacation create, cancel and edit requests, routing each result
 * to the matching callback on the output. Every method rebuilds the API before its call and writes
 * its own value into the shared AppInterceptor.TYPE_SERVICE, so the methods can be called in any
 * order. A present response body counts as success. A missing body, from a non-2xx status or an
 * empty body, and a transport failure both send the default error message.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.VacationContract
import com.lanvivik.appclicklas.network.bean.OptionVacationRequest
import com.lanvivik.appclicklas.network.bean.OptionVacationResponse
import com.lanvivik.appclicklas.network.bean.VacationResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VacationInteractor(var output: VacationContract.InteractorOutput, var activity: Activity) :
    VacationContract.Interactor{

    /**
     * Assigned at the start of each method, so it is never read uninitialized, even when
     * editVacation or createOrCancelVacation runs first.
     */
    private lateinit var api : AppAPI

    override fun vacationData() {
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getVacationData().enqueue(object : Callback<VacationResponse> {
            override fun onResponse(call: Call<VacationResponse>, response: Response<VacationResponse>) {
              response.body()?.let {
                  output.vacationDataSuccess(it)
              } ?: output.vacationDataError(activity.getString(R.string.error_default))


            }

            override fun onFailure(call: Call<VacationResponse>, t: Throwable) {
                Log.d("VcationInteractor", t.toString())
                // Failures are logged with the throwable, then reported with the same message as a
                // missing body.
                output.vacationDataError(activity.getString(R.string.error_default))
            }
        })
    }

    override fun createOrCancelVacation(optionVacationRequest: OptionVacationRequest) {
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        AppInterceptor.TYPE_SERVICE = "createOrCancelVacation"
        api.createVacation(optionVacationRequest).enqueue(object : Callback<OptionVacationResponse>{
            override fun onResponse(call: Call<OptionVacationResponse>, response: Response<OptionVacationResponse>) {
                response.body()?.let {
                    output.createOrCancelVacationDataSuccess(it)
                } ?: output.optionVacationDataError(activity.getString(R.string.error_default))
            }

            override fun onFailure(call: Call<OptionVacationResponse>, t: Throwable) {
               output.optionVacationDataError(activity.getString(R.string.error_default))
            }

        })
    }

    override fun editVacation(optionVacationRequest: OptionVacationRequest, indexEdit: Int) {
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        AppInterceptor.TYPE_SERVICE = "editVacation"
        // Uses the same createVacation endpoint as createOrCancelVacation. It differs only in the
        // TYPE_SERVICE value and in passing indexEdit unchanged to editVacationDataSuccess; for
        // example, indexEdit 2 comes back as 2 alongside the response.
        api.createVacation(optionVacationRequest).enqueue(object : Callback<OptionVacationResponse>{
            override fun onResponse(call: Call<OptionVacationResponse>, response: Response<OptionVacationResponse>) {
                response.body()?.let {
                    output.editVacationDataSuccess(it, indexEdit)
                } ?: output.optionVacationDataError(activity.getString(R.string.error_default))
            }

            override fun onFailure(call: Call<OptionVacationResponse>, t: Throwable) {
                output.optionVacationDataError(activity.getString(R.string.error_default))
            }

        })
    }
}
