/*
 * One life insurance file record whose three nullable fields map to the COS_ID, COS_VALOR and
 * COS_DESCRICAO JSON keys.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LifeInsuranceResponseFile(@SerializedName("COS_ID") val id: String?, @SerializedName("COS_VALOR") val value: String?,
                                         @SerializedName("COS_DESCRICAO") val description: String?) : Serializable
