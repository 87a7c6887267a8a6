/*
 * Backs a personal-data edit screen with two server calls: looking up cities for a postal code,
 * and saving an employee record. Each sets the shared AppInterceptor.TYPE_SERVICE label, enqueues
 * a Retrofit call and routes the result to the output. The city lookup keeps "not found"
 * (onFailedGetCity) apart from transport failure (onError). The save treats the body's status flag
 * as the verdict. Both output and activity are var, so a callback uses whatever is assigned when
 * it runs, not when the call was made.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditPersonalDataContract
import com.lanvivik.appclicklas.network.bean.CityResponse
import com.lanvivik.appclicklas.network.bean.EmployeeRequest
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditPersonalDataInteractor(var output: EditPersonalDataContract.InteractorOutput, var activity: Activity) :
    EditPersonalDataContract.Interactor {
    companion object {
        /**
         * Log tag shared by both methods' debug output.
         */
        private const val tag: String = "EditPersonalDataI"
    }


    private val api: AppAPI
            = Service.getRetrofit(activity).create(AppAPI::class.java)

    /**
     * Retrofit gives a null body for non-2xx replies, so a server error here is reported as postal
     * code not found rather than as a connection error.
     */
    override fun getCity(postalCode: String) {
        AppInterceptor.TYPE_SERVICE = "getCity"
        api.getCity(postalCode).enqueue(object :Callback<List<CityResponse>>{
            override fun onResponse(call: Call<List<CityResponse>>, response: Response<List<CityResponse>>) {
                val body = response.body()
                // A missing body or an empty list counts as not found.
                if (body.isNullOrEmpty())
                output.onFailedGetCity(activity.applicationContext.getString(R.string.postalcode_notfound))
                else
                output.onSuccessGetCity(body)
            }

            override fun onFailure(call: Call<List<CityResponse>>, t: Throwable) {

                Log.d(tag,t.toString())
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))

            }
        })
    }

    override fun updatePersonalData(employee: EmployeeRequest) {
        AppInterceptor.TYPE_SERVICE = "updatePersonalData"
        // With ?., a null Call from updatePersonalData means nothing is sent and the output is
        // never told.
        api.updatePersonalData(employee)?.enqueue(object : Callback<ServerResponse>{
            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                Log.d(tag,t.toString())
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }

            override fun onResponse(
                call: Call<ServerResponse>,
                response: Response<ServerResponse>
            ) {
                val body = response.body()
                // A missing body, for example a non-2xx reply, falls back to the HTTP reason
                // phrase.
                if (body!=null){
                    // status true shows the fixed success string; false passes the server's own
                    // message to onError.
                    if (body.status) {
                        output.onSuccessEditPersonalData(activity.getString(R.string.succes_edit))
                        Log.d(tag, response.message())
                    }else {
                        output.onError(body.message!!)
                        Log.d(tag, response.message())
                    }
                }else{
                    output.onError(response.message())
                }
            }
        })
    }
}
