/*
 * Wraps two distributor server calls: downloading a file, and sending a distributor request for an
 * id. Each method first writes its own label to the shared AppInterceptor.TYPE_SERVICE field, then
 * enqueues a Retrofit call and reports back through the output. A successful download hands over
 * the raw body and headers, while a successful request passes nothing. Errors go to onError with a
 * message and a flag, which is false for download errors and true for request errors.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditDistributorContract
import com.lanvivik.appclicklas.network.bean.BaseResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditDistributorInteractor(private val output: EditDistributorContract.InteractorOutput, private val activity: Activity) :
    EditDistributorContract.Interactor {

    /**
     * Built once per interactor from the Retrofit instance that Service supplies for this
     * activity, and shared by both methods.
     */
    private val api: AppAPI
            = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun downloadFile() {
        // TYPE_SERVICE is a single static value, not a per-call argument, so it is written before
        // enqueue and holds whichever label the latest call set.
        AppInterceptor.TYPE_SERVICE = "downloadFile"
        api.downloadDistributor().enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.onError(activity.getString(R.string.error_download), false)
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {

                if (response.isSuccessful){
                    // Only a 2xx reply gets here; body and headers go on unparsed, so storing the
                    // file is left to the output.
                    output.onSuccessDownloadFile(response.body()!!, response.headers())
                }else{
                    output.onError(activity.getString(R.string.error_download), false)

                }
            }

        })
    }

    override fun createDistributorRequest(id: Int) {
        AppInterceptor.TYPE_SERVICE = "createDistributorRequest"
        api.createDistributorRequest(id).enqueue(object : Callback<BaseResponse>{
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                output.onError(activity.getString(R.string.error_conecction_message), true)
            }

            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                // A 2xx reply can still be a refusal: status false in the body sends the server's
                // own message to onError instead of the generic connection text.
                if (response.isSuccessful){
                    if (response.body()!!.status)
                        output.onSuccessRequest()
                    else{
                        output.onError(response.body()!!.message!!, true)
                    }
                }else{
                    output.onError(activity.getString(R.string.error_conecction_message), true)
                }
            }

        })
    }
}
