/*
 * Requests personal data through AppAPI and passes the asynchronous result to the output, which
 * may be null; calls on a null output do nothing. Before the request is queued, it sets the shared
 * static AppInterceptor.TYPE_SERVICE. When a body arrives, it also writes two static fields that
 * outlive this instance: the companion employeeResponse and
 * EditPersonalDataAcitivity.getResponsePersonalData.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PersonalDataContract
import com.lanvivik.appclicklas.network.bean.Employee
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.view.EditPersonalDataAcitivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonalDataInteractor( var output: PersonalDataContract.InteractorOutput?, var activity: Activity  ) : PersonalDataContract.Interactor {

    private lateinit var api: AppAPI

    companion object{
        /**
         * Both lateinit and static, so reading it before any response with a non-null employee
         * throws UninitializedPropertyAccessException, and each later such response overwrites it.
         */
        lateinit var employeeResponse: Employee
    }

    override fun getDataUser() {


        // Rebuilt on every call, so the lateinit field is always set before it is used below.
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getPersonalData().enqueue(object : Callback<PersonalDataResponse> {
            override fun onFailure(call: Call<PersonalDataResponse>, t: Throwable) {
                Log.d("PersonalDataInteractor", t.toString())
                output?.onError(this@PersonalDataInteractor.activity.getString(R.string.error_conecction_message))
            }

            override fun onResponse(call: Call<PersonalDataResponse>, response: Response<PersonalDataResponse>) {


               val personalDataResponse =   response.body()
                if (personalDataResponse != null ) {
                    // There are three outcomes: a body with an employee goes to
                    // getDataUserSuccess, a body without one goes to userEmpty, and a null body
                    // goes to onError.
                    if (personalDataResponse.employee != null) {
                        employeeResponse = personalDataResponse.employee!!
                        EditPersonalDataAcitivity.getResponsePersonalData = personalDataResponse
                        output?.getDataUserSuccess(personalDataResponse)
                    } else {
                        // Stored even when employee is null, so the edit screen's static still
                        // holds the latest response.
                        EditPersonalDataAcitivity.getResponsePersonalData = personalDataResponse
                        output?.userEmpty()
                    }
                } else {
                    // A null body covers non-2xx responses and empty bodies.
                    output?.onError(this@PersonalDataInteractor.activity.getString(R.string.error_default))
                    Log.d("PersonalDataInteractor", response.message())
                }


            }

        })


    }
}
