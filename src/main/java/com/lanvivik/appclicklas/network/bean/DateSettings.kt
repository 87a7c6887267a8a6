/*
 * Date settings whose snake_case JSON keys are mapped to camelCase properties through
 * SerializedName.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every date stays a string with no parsing or validation; period is the only number, and
 * expiration keeps its own key.
 */
data class DateSettings(
    @SerializedName("data_inicio")
    var initDate: String,
    @SerializedName("data_vencimento")
    var dueDate: String,
    @SerializedName("data_pagamento")
    var paymentDate: String,
    var period: Int,
    @SerializedName("start_limit")
    var startLimit: String,
    @SerializedName("end_limit")
    var endLimit: String,
    var expiration: String
) : Serializable
