/*
 * Holds a filter type's id and name, which Gson reads from the JSON keys TPS_ID and TPS_NOME.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FilterType(
    @SerializedName("TPS_ID")
    val tpsId: String,
    @SerializedName("TPS_NOME")
    val tpsName: String,
) : Serializable
