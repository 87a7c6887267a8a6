/*
 * Builds Retrofit clients aimed at the host returned by host, which lets the appclicklas.server
 * system property win over the default. Each getRetrofit call creates a fresh OkHttp client with
 * BASIC logging, two-minute timeouts and an AppInterceptor bound to the given activity, with Gson
 * converting bodies.
 */
package com.lanvivik.appclicklas.network.service

import android.app.Activity

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Service {
    private val baseUrl get() = host("https://service.example")

    /** The system property "appclicklas.server", when set, replaces the HR hosts (the stand-in in stubs/). */
    fun host(default: String): String = System.getProperty("appclicklas.server") ?: default

    fun getRetrofit(activity: Activity): Retrofit {
        return getRetrofitWithUrl(activity, baseUrl)
    }

    private fun getRetrofitWithUrl(
        activity: Activity, baseUrl: String,
    ): Retrofit {

        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC

        val client = OkHttpClient.Builder()

        client.connectTimeout(2, TimeUnit.MINUTES)
        client.writeTimeout(2, TimeUnit.MINUTES)
        client.readTimeout(2, TimeUnit.MINUTES)

        // Added first, so logging sees the request before AppInterceptor adds its headers.
        client.addInterceptor(interceptor)
        client.addInterceptor(AppInterceptor(activity))

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client.build())
            .build()
    }
}
