/*
 * Loads the list of dependents and deletes a dependent, talking to the server through one AppAPI
 * created when the object is built. Both calls first write AppInterceptor.TYPE_SERVICE, a static
 * value that the other interactors also write, and only then enqueue the request. A received
 * dependents list is also kept in the static field DetailsDependentActivity.getDependentsRespons.
 * The outcome of a delete is split between onSuccessDeleteDependent, onFailedDeleteDependent and
 * the general onFailed.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity
import android.util.Log

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FamilyGroupContract
import com.lanvivik.appclicklas.network.bean.DependentsResponse
import com.lanvivik.appclicklas.network.bean.ServerResponse
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.view.DetailsDependentActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FamilyGroupInteractor(val output: FamilyGroupContract.InteractorOutput,
                            val activity: Activity): FamilyGroupContract.Interactor {
    /**
     * This is built in the property initializer, so Service.getRetrofit(activity) runs once at
     * construction and both methods reuse the same instance.
     */
    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun getDependents() {
        AppInterceptor.TYPE_SERVICE = AppInterceptor.REQUEST_API
        // The list of dependents arrives asynchronously; a network failure goes to onFailed.
        api.getDependents().enqueue(object: Callback<DependentsResponse>{
            override fun onResponse(
                call: Call<DependentsResponse>,
                response: Response<DependentsResponse>
            ) {
                if(response.body() != null){
                    // The static field is written before output is notified, so the list is
                    // already stored when onSuccessGetDependents runs.
                    DetailsDependentActivity.getDependentsRespons = response.body()!!
                    output.onSuccessGetDependents(response.body()!!)
                }else{
                    output.onFailed(activity.getString(R.string.error_default))
                    Log.d("FamilyGroupInteractor", response.message())
                }
            }
            override fun onFailure(call: Call<DependentsResponse>, t: Throwable) {
                Log.d("FamilyGroupInteractor", t.toString())
                output.onFailed(activity.applicationContext.getString(R.string.error_conecction_message))
            }

        })
    }

    /**
     * The request map pairs parentshipid with GPA_ID and zzdepId with ZZDEP_ID. Neither id is
     * checked, so empty strings are sent as they are.
     */
    override fun deleteDependent(parentshipid: String, zzdepId: String) {
        AppInterceptor.TYPE_SERVICE = "deleteDependent"
        val deleteDependentRequest: MutableMap<String, String> = HashMap()
        deleteDependentRequest.put("GPA_ID", parentshipid)
        deleteDependentRequest.put("ZZDEP_ID", zzdepId)
        api.deleteDependets(deleteDependentRequest).enqueue(object: Callback<ServerResponse>{
            override fun onResponse(call: Call<ServerResponse>,response: Response<ServerResponse>) {
                if(response.body() != null){
                    // A body whose status is true yields the localized success text. A status of
                    // false passes the server's own message text to onFailedDeleteDependent.
                    if (response.body()!!.status){
                        output.onSuccessDeleteDependent(activity.getString(R.string.succes_edit))
                    }else{
                        output.onFailedDeleteDependent(response.body()!!.message!!)
                    }
                }else{
                    // With no body, the HTTP status message itself, not a localized string, goes
                    // to onFailed.
                    output.onFailed(response.message())
                    Log.d("FamilyGroupInteractor", response.message())
                }

            }

            // A network failure on delete is reported through onFailedDeleteDependent, not
            // onFailed as in getDependents.
            override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                Log.d("FamilyGroupInteractor", t.toString())
                output.onFailedDeleteDependent(activity
                    .applicationContext
                    .getString(R.string.error_conecction_message))
            }
        })

    }
}
