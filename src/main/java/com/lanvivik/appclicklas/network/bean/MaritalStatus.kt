/*
 * Marital status entry whose text form is its description.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MaritalStatus : Serializable {
    @SerializedName("ESC_CODIGO")
    var maritalStatusCodeSpinner: Int = 0
    @SerializedName("ESC_DESCRICAO")
    lateinit var maritalStatusDesc: String

    override fun toString(): String = maritalStatusDesc
}
