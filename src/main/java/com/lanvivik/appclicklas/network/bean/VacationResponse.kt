/*
 * Holds vacation data decoded by Gson from a JSON response. It is Serializable, so it can be
 * passed around as a single object.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VacationResponse(
    @SerializedName("employeeInbEnt2") var employeeInbEnt: String?,
    var employeeType: String?,
    var dateSettings: DateSettings?,
    var days: Int?,
    @SerializedName("csc") var backlog: MutableList<DatesStartStatus>?,
    var pending: MutableList<DatesStartStatus>?,
    var approved: MutableList<RangeDate>?,
    var quilmes: MutableList<RangeDate>?,
    var holidays: MutableList<String>?,
    var historic: MutableList<Historic>?,
    var now: String?,
    @SerializedName("blue_collar") var isBlueCollar: Boolean?,
    @SerializedName("only_monday") var onlyMonday: Boolean?,
    @SerializedName("min_date") var minDate: String?
) : Serializable
