/*
 * Creates and updates dependents through two parallel Retrofit calls that both answer with a
 * ServerResponse status flag. Each method sets AppInterceptor.TYPE_SERVICE to its own label, then
 * enqueues on the single api built at construction. The outcome is mapped the same way in both
 * callbacks: status true gives onSuccess with a resource text, status false gives the server
 * message or the default error, a null body gives the HTTP reason phrase, and a transport failure
 * gives the connection error text. All outcomes go to one DataDependentsContract.InteractorOutput.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DataDependentsContract
import com.lanvivik.appclicklas.network.bean.DependentResquest
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DataDependentsInteractor(
    val output: DataDependentsContract.InteractorOutput,
    val activity: Activity
) : DataDependentsContract.Interactor {

    private val api: AppAPI =
        Service.getRetrofit(activity).create(AppAPI::class.java)

    companion object {
        // Log tag shared by both operations.
        private const val tag = "IncludeDependentsI"
    }

    override fun includeDependent(dependentResquest: DependentResquest) {
        // Each operation writes a distinct label into the shared static field before its call is
        // enqueued.
        AppInterceptor.TYPE_SERVICE = "includeDependent"
        api.includeDependents(dependentResquest).enqueue(object : Callback<ServerResponse> {
            override fun onResponse(
                call: Call<ServerResponse>,
                response: Response<ServerResponse>
            ) {
                // Null whenever the HTTP status is not 2xx, as Retrofit puts error payloads in
                // errorBody instead.
                val responseCreate = response.body()

                // The inner if-else is fully braced, so the trailing else pairs with this null
                // check and reports response.message(), the HTTP reason phrase.
                if (responseCreate != null)
                    if (responseCreate.status) {
                        output.onSuccess(activity.getString(R.string.success_create_dependents))
                        Log.d(tag, response.message())
                    } else {
                        // A rejection without a message shows the default error text.
                        val message = responseCreate.message ?: activity.getString(R.string.error_default)
                        output.onError(message)
                        Log.d(tag, message)
                    }
                else
                    output.onError(response.message())
            }

            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                Log.d(tag, t.toString())
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }
        })

    }

    override fun updateDependent(dependentResquest: DependentResquest) {
        // Same flow as includeDependent, but with its own service label and endpoint.
        AppInterceptor.TYPE_SERVICE = "updateDependent"
        api.updateDependents(dependentResquest).enqueue(object : Callback<ServerResponse> {
            override fun onResponse(
                call: Call<ServerResponse>,
                response: Response<ServerResponse>
            ) {
                val responseCreate = response.body()

                if (responseCreate != null)
                    if (responseCreate.status) {
                        // An update success reuses the edit-success text, while a create uses the
                        // dependents-created text.
                        output.onSuccess(activity.getString(R.string.succes_edit))
                        Log.d(tag, response.message())
                    } else {
                        // A rejection without a message shows the default error text.
                        output.onError(responseCreate.message ?: activity.getString(R.string.error_default))
                        // This logs the HTTP reason phrase, not the message passed to onError.
                        Log.d(tag, response.message())
                    }
                else
                    output.onError(response.message())
            }

            // A network or parsing failure gives the connection error text and never the server
            // message.
            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                Log.d(tag, t.toString())
                output.onError(activity.applicationContext.getString(R.string.error_conecction_message))
            }
        })
    }

}
