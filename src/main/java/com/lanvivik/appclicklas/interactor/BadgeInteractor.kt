/*
 * Loads the reasons and sub-areas for a badge request and submits a badge request through
 * Retrofit, reporting every outcome to a BadgeContract.InteractorOutput. Each method first writes
 * the shared AppInterceptor.TYPE_SERVICE field and then enqueues an asynchronous call, and the
 * result arrives later in a Callback. A successful fetch is stored in the static
 * BadgePresenter.badgeResponse before onSuccessGetBadges fires, so the output reads the data from
 * there and not from a parameter. Failure texts come from the activity's string resources.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BadgeContract
import com.lanvivik.appclicklas.network.bean.BadgeRequest
import com.lanvivik.appclicklas.network.bean.BadgeResponse
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.presenter.BadgePresenter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BadgeInteractor
    (
    val output: BadgeContract.InteractorOutput,
    val activity: Activity
) : BadgeContract.Interactor {

    // Built once per interactor from the activity's Retrofit instance and reused by both requests.
    private val api: AppAPI =
        Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun getReasonsAndSubAreas() {
        // This is a static, shared field, so the last interactor to write it before a call is
        // enqueued sets its value.
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api.getReasons().enqueue(object : Callback<BadgeResponse> {
            override fun onResponse(
                call: Call<BadgeResponse>,
                response: Response<BadgeResponse>
            ) {
                // Only a 2xx response stores data; any other status shows the generic error text.
                if (response.isSuccessful) {
                    // The body is stored before onSuccessGetBadges runs so the output finds the
                    // new data.
                    BadgePresenter.badgeResponse = response.body()!!
                    output.onSuccessGetBadges()
                } else
                    output.onError(activity.applicationContext.getString(R.string.error_message))
            }

            // Transport or parsing failures end here and show the connection error text.
            override fun onFailure(call: Call<BadgeResponse>, t: Throwable) {
                Log.d("BadgeInteractor", t.toString())
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }
        })
    }

    override fun sendRequestBadge(badgeRequest: BadgeRequest) {

        AppInterceptor.TYPE_SERVICE = "SendRequestBadge"
        api.sendRequestBadge(badgeRequest).enqueue(object : Callback<ServerResponse> {

            override fun onResponse(
                call: Call<ServerResponse>,
                response: Response<ServerResponse>
            ) {
                // Retrofit gives a null body for non-2xx responses, so a server error status also
                // lands in the connection-message branch below.
                val responseBadge = response.body()
                if (responseBadge != null) {
                    if (responseBadge.status) {
                        output.onSuccess(activity.getString(R.string.succes_edit))
                        Log.d("BadgeInteractor", response.message())
                    } else {
                        // A rejection without a server message falls back to the already-requested
                        // text.
                        val message = responseBadge.message
                            ?: activity.getString(R.string.solicitation_alredy_request)
                        output.onErrorSendBadges(message)
                        Log.d("BadgeInteractor", message)
                    }
                } else {
                    output.onErrorSendBadges(activity.getString(R.string.error_conecction_message))
                }
            }

            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                Log.d("TAG", t.toString())
                output.onErrorSendBadges(activity.getString(R.string.error_conecction_message))
            }
        })
    }
}
