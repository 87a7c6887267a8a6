/*
 * Fetches the user's bank data and delivers it to both the static
 * EditBankDataActivity.getResponseBankData and output.onSuccesBankData. A missing body calls
 * nullInformation, and a transport failure calls onError with the connection message. The API
 * client is built inside getBankData, after AppInterceptor.TYPE_SERVICE is set.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BankDataContract
import com.lanvivik.appclicklas.network.bean.BankDataResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.view.EditBankDataActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BankDataInteractor(
    var output: BankDataContract.InteractorOutput,
    var activity: Activity
) : BankDataContract.Interactor {

    /**
     * Assigned on each getBankData call, so it holds a value only after the first call.
     */
    private lateinit var api: AppAPI
    override fun getBankData() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API

        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        api.getBankData().enqueue(object : Callback<BankDataResponse> {

            override fun onResponse(
                call: Call<BankDataResponse>,
                response: Response<BankDataResponse>
            ) {
                val bankData = response.body()
                if (bankData != null) {
                    // The static field is written before the output is told, so the activity can
                    // read it during onSuccesBankData.
                    EditBankDataActivity.getResponseBankData = bankData
                    output.onSuccesBankData(bankData)
                } else {
                    // A null body covers both an empty 2xx reply and any non-2xx status, since
                    // Retrofit returns no body for those.
                    output.nullInformation()
                    Log.d("BankDataInteractor", response.message())
                }
            }

            override fun onFailure(call: Call<BankDataResponse>, t: Throwable) {
                Log.d("BankDataInteractor", t.toString())
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }
        })
    }

}
