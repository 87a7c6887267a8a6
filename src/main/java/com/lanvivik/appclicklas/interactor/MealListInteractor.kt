/*
 * Loads the user's meals for a date range and requests a PDF of them, forwarding the results to
 * MealListContract.InteractorOutput. Both methods wrap the start and finish strings unchanged in a
 * DateRequest and enqueue it on the Retrofit api. generatePDF sets the shared
 * AppInterceptor.TYPE_SERVICE before enqueuing, but getMeals does not. getMeals therefore runs
 * with whatever value an earlier call left there. Errors on either path become a fixed resource
 * string with no server detail.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.MealListContract
import com.lanvivik.appclicklas.network.bean.DateRequest
import com.lanvivik.appclicklas.network.bean.Meal
import com.lanvivik.appclicklas.network.service.AppAPI
import com.lanvivik.appclicklas.network.service.AppInterceptor
import com.lanvivik.appclicklas.network.service.Service

import okhttp3.Headers
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MealListInteractor(private val output : MealListContract.InteractorOutput, private val activity : Activity) : MealListContract.Interactor {

    /**
     * Retrofit proxy created from the activity at construction and shared by both requests.
     */
    private val api: AppAPI = Service.getRetrofit(activity).create(AppAPI::class.java)

    override fun getMeals(start: String, finish: String) {
        val request = DateRequest(start, finish)
        api.getUserMeal(request).enqueue(object: Callback<ArrayList<Meal>>{
            override fun onFailure(call: Call<ArrayList<Meal>>, t: Throwable) {
                output.onErrorMeals(activity.getString(R.string.error_message))
            }

            override fun onResponse(call: Call<ArrayList<Meal>>, response: Response<ArrayList<Meal>>) {
                if(response.isSuccessful){
                    val list = response.body()
                    // The cast hands the parsed list to the output as a non-null ArrayList.
                    output.onSuccessMeals(list as ArrayList<Meal>)
                }else{
                    // Non-2xx statuses and transport failures produce the same message.
                    output.onErrorMeals(activity.getString(R.string.error_message))
                }
            }
        })
    }

    override fun generatePDF(start: String, finish: String) {
        val request = DateRequest(start, finish)
        // The value is shared across interactors and is written before enqueue, so it is in place
        // when this request is built. Any later writer changes it for the requests that follow.
        AppInterceptor.TYPE_SERVICE = "generatePDF"
        api.generateMealPDF(request).enqueue(object: Callback<ResponseBody>{
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                output.onErrorDownload(activity.getString(R.string.error_download))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if(response.isSuccessful){
                    // The response headers go to the output together with the body, so both reach
                    // it in one call.
                    val headers: Headers = response.headers()
                    // The ResponseBody is passed unread; the output is left to consume and close
                    // the stream.
                    output.onSuccessDownload(response.body()!!, headers)
                }else{
                    output.onErrorDownload(activity.getString(R.string.error_download))
                }
            }
        })
    }
}
