/*
 * Maps uppercase JSON keys to a reason record whose text form is its description alone.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Reasons(
    @SerializedName("MCA_ID")
    val mcaId: Int,
    @SerializedName("MCA_DESCRICAO")
    val mcaDescription: String,
    @SerializedName("PAI_ID")
    val fatherId: String,
    @SerializedName("MCA_ACCESS")
    val mcaAccess: String?
) : Serializable {
    override fun toString(): String {
        return mcaDescription
    }
}
