/*
 * Wraps the Retrofit AppAPI calls behind the distributor interactor interface and reports every
 * outcome asynchronously to the InteractorOutput passed in. Each method first writes a mode string
 * into the shared static AppInterceptor.TYPE_SERVICE and then enqueues one request. Its callback
 * turns a usable response into the matching success callback and anything else into onError. JSON
 * calls pass the connection message with true as onError's second argument. File downloads pass
 * the download message with false, and hand the raw ResponseBody, its headers and a fixed label to
 * onSuccessDownload.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DistributorContract
import com.lanvivik.appclicklas.network.bean.FileIdResponse
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionRequest
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionResponse
import com.lanvivik.appclicklas.network.bean.SimpleResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is used twice: to build the Retrofit client once per interactor, and again inside
 * every callback to resolve localized error strings.
 */
class DistributorInteractor(private val output: DistributorContract.InteractorOutput, private val activity: Activity) : DistributorContract.Interactor {
    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun getMonthlyConsumption() {
        // TYPE_SERVICE is one shared field, not a per-request setting. It keeps REQUEST_API until
        // another method assigns a different value, so when calls overlap, only the latest
        // assignment is still in place.
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getMonthlyConsumption().enqueue(object : Callback<MonthlyConsumptionResponse> {
            override fun onResponse(call: Call<MonthlyConsumptionResponse>, response: Response<MonthlyConsumptionResponse>) {
                // Retrofit gives a null body for non-2xx responses. This single null check
                // therefore sends HTTP errors down the same path as missing data.
                val distributor = response.body()
                if (distributor != null) {
                    output.onSuccessDistributorData(distributor)
                } else {
                    output.onError(activity.getString(R.string.error_conecction_message), true)
                }
            }
            override fun onFailure(call: Call<MonthlyConsumptionResponse>, t: Throwable) {
                // Transport errors produce the same message and flag as a bad response, so the
                // output cannot tell them apart.
                output.onError(activity.getString(R.string.error_conecction_message), true)
            }
        })
    }

    /**
     * Same pattern as getMonthlyConsumption, except that the FileIdResponse goes to
     * onSuccessSopFileId.
     */
    override fun getSopFileId() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getSopFileId().enqueue(object : Callback<FileIdResponse> {
            override fun onResponse(call: Call<FileIdResponse>, response: Response<FileIdResponse>) {
                val fileIdResponse = response.body()
                if (fileIdResponse != null) {
                    output.onSuccessSopFileId(fileIdResponse)
                } else {
                    output.onError(activity.getString(R.string.error_conecction_message), true)
                }
            }

            override fun onFailure(call: Call<FileIdResponse>, t: Throwable) {
                output.onError(activity.getString(R.string.error_conecction_message), true)
            }
        })
    }

    /**
     * Unlike the JSON calls, this uses the "downloadFile" mode. It judges success by the HTTP
     * status rather than by a non-null body.
     */
    override fun downloadSop(id: Int) {
        AppInterceptor.TYPE_SERVICE = "downloadFile"
        api.downloadSopFile(id).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val headers = response.headers()
                    // All four downloads end in onSuccessDownload. The label "SOP_File" is what
                    // distinguishes this one from the SMK, ConsumoMensual and Cumpleanos results.
                    output.onSuccessDownload(response.body()!!,headers, "SOP_File")
                } else {
                    // Download failures pass false instead of true, together with a different
                    // message resource.
                    output.onError(activity.getString(R.string.error_download), false)
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.onError(activity.getString(R.string.error_download), false)
            }
        })
    }

    override fun getSmkFileId() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getSMKFileId().enqueue(object : Callback<FileIdResponse> {
            override fun onResponse(call: Call<FileIdResponse>, response: Response<FileIdResponse>) {
                val fileIdResponse = response.body()
                if (fileIdResponse != null) {
                    output.onSuccessSmkFileId(fileIdResponse)
                } else {
                    output.onError(activity.getString(R.string.error_conecction_message), true)
                }
            }

            override fun onFailure(call: Call<FileIdResponse>, t: Throwable) {
                output.onError(activity.getString(R.string.error_conecction_message), true)
            }
        })
    }

    /**
     * Mirrors downloadSop with the SMK endpoint and the "SMK_File" label.
     */
    override fun downloadSmk(id: Int) {
        AppInterceptor.TYPE_SERVICE = "downloadFile"
        api.downloadSmkFile(id).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val headers = response.headers()
                    output.onSuccessDownload(response.body()!!,headers, "SMK_File")
                } else {
                    output.onError(activity.getString(R.string.error_download), false)
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.onError(activity.getString(R.string.error_download), false)
            }
        })
    }

    /**
     * Takes no id and downloads the monthly consumption file. The callback methods are declared in
     * the reverse order, which does not affect behaviour.
     */
    override fun downloadDistributor() {
        AppInterceptor.TYPE_SERVICE = "downloadFile"
        api.downloadConsumoMensualFile().enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.onError(activity.getString(R.string.error_download), false)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful){
                    val headers = response.headers()
                    output.onSuccessDownload(response.body()!!, headers, "ConsumoMensual")
                }else{
                    output.onError(activity.getString(R.string.error_download), false)
                }
            }
        })
    }

    /**
     * Same flow as downloadDistributor, for the birthday file labelled "Cumpleanos".
     */
    override fun downloadBirthday() {
        AppInterceptor.TYPE_SERVICE = "downloadFile"
        api.downloadCumpleanosFile().enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.onError(activity.getString(R.string.error_download), false)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful){
                    val headers = response.headers()
                    output.onSuccessDownload(response.body()!!, headers, "Cumpleanos")
                }else{
                    output.onError(activity.getString(R.string.error_download), false)
                }
            }
        })
    }

    override fun createMonthlyConsumption(request: MonthlyConsumptionRequest) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.createMonthlyConsumption(request).enqueue(object : Callback<SimpleResponse> {
            override fun onResponse(call: Call<SimpleResponse>, response: Response<SimpleResponse>) {
                // Only the presence of a parsed SimpleResponse is checked. Its contents are not
                // inspected, so onCreateSuccess fires whatever the body says.
                if (response.body() != null) {
                    output.onCreateSuccess()
                } else {
                    output.onError(activity.getString(R.string.error_conecction_message), true)
                }
            }

            override fun onFailure(call: Call<SimpleResponse>, t: Throwable) {
                output.onError(activity.getString(R.string.error_conecction_message), true)
            }
        })
    }
}
