/*
 * Drives the approvals list: loading the first page, loading further pages, loading filter types
 * and cancelling one request. Every method builds a fresh AppAPI from Service and queues the call.
 * It reports through the non-null output, sending a localized generic error when the call fails or
 * the body is null. The list and filter methods first set the shared AppInterceptor.TYPE_SERVICE
 * to REQUEST_API, while fetchCancel leaves it unchanged.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.RequestApprovalContract
import com.lanvivik.appclicklas.network.bean.ApprovalsFilterResponse
import com.lanvivik.appclicklas.network.bean.CancelRequest
import com.lanvivik.appclicklas.network.bean.RequestApprovalResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestApprovalInteractor(
    val activity: Activity,
    val output: RequestApprovalContract.InteractorOutput
) : RequestApprovalContract.Interactor {
    /**
     * Overwritten on every call; no method relies on an earlier instance.
     */
    private lateinit var api: AppAPI

    /**
     * Método que monta o Service para pegar a
     * lista de aprovações
     * **/
    override fun getRequestApprovalList(page: Int, requestTypeId: String, status: String) {
        // A global static shared with other interactors, written before the client is built and
        // the call is queued.
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        // page, requestTypeId and status pass through unchecked. No paging state is kept here, so
        // the caller supplies the page number.
        api.getRequestApprovalList(page, requestTypeId, status)
            .enqueue(object : Callback<RequestApprovalResponse> {
                override fun onResponse(
                    call: Call<RequestApprovalResponse>,
                    response: Response<RequestApprovalResponse>
                ) {
                    val requestApprovalResponse = response.body()
                    // A null body, which Retrofit returns for non-2xx responses, is reported as a
                    // list error.
                    if (requestApprovalResponse != null) {
                        output.onApprovalsListSuccess(requestApprovalResponse)
                    } else {
                        output.onApprovalsListError(activity.getString(R.string.error_default))
                    }
                }

                override fun onFailure(call: Call<RequestApprovalResponse>, t: Throwable) {
                    Log.d("getRequestApprovalList", t.localizedMessage)
                    output.onApprovalsListError(activity.getString(R.string.error_default))
                }

            })
    }

    /**
     * Método que monta o Service para pegar mais itens da lista de aprovações
     * **/
    override fun getMoreItens(page: Int, requestTypeId: String, status: String) {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        // Uses the same endpoint and arguments as getRequestApprovalList. Only the success
        // callback differs, so the output can tell a further page from the first.
        api.getRequestApprovalList(page, requestTypeId, status)
            .enqueue(object : Callback<RequestApprovalResponse> {
                override fun onResponse(
                    call: Call<RequestApprovalResponse>,
                    response: Response<RequestApprovalResponse>
                ) {
                    val requestApprovalResponse = response.body()
                    if (requestApprovalResponse != null) {
                        output.getMoreItensSucces(requestApprovalResponse)
                    } else {
                        // A failed further page shares onApprovalsListError with the first page,
                        // so the output cannot tell the two apart by callback.
                        output.onApprovalsListError(activity.getString(R.string.error_default))
                    }
                }

                override fun onFailure(call: Call<RequestApprovalResponse>, t: Throwable) {
                    Log.d("getMoreItens", t.localizedMessage)
                    output.onApprovalsListError(activity.getString(R.string.error_default))
                }

            })
    }

    override fun getFilterList() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        // Takes no arguments; any non-null body goes to onGetFilterTypeSuccess.
        api.getTypeFilter().enqueue(object : Callback<ApprovalsFilterResponse> {
            override fun onFailure(call: Call<ApprovalsFilterResponse>, t: Throwable) {
                Log.d("getFilterList", t.localizedMessage)
                output.onGetFilterTypeError(activity.getString(R.string.error_default))
            }

            override fun onResponse(
                call: Call<ApprovalsFilterResponse>,
                response: Response<ApprovalsFilterResponse>
            ) {
                val typesResponse = response.body()
                if (typesResponse != null) {
                    output.onGetFilterTypeSuccess(typesResponse)
                } else {
                    output.onGetFilterTypeError(activity.getString(R.string.error_default))
                }
            }

        })
    }

    /**
     * Método que monta o Service para a função de cancelar pedido
     * **/

    override fun fetchCancel(requestId: String, index: Int) {
        // Unlike the other methods here, this one writes no TYPE_SERVICE, so the request uses the
        // last value set anywhere.
        api = Service.getRetrofit(activity).create(AppAPI::class.java)
        val cancelRequest = CancelRequest(requestId)
        api.fetchCancelRequest(cancelRequest).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                output.onCancelError(activity.getString(R.string.error_default))
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // Only status 200 counts as success. index is never sent to the server and is only
                // handed back with the result; for example, cancelling with index 3 yields
                // onCancelSucces("Cancelado", 3).
                if (response.code() == 200) {
                    // The message is a fixed literal rather than a string resource like the other
                    // callbacks use, so it is not localized.
                    output.onCancelSucces("Cancelado", index)
                } else {
                    output.onCancelError(activity.getString(R.string.error_default))
                }
            }
        })
    }


}
