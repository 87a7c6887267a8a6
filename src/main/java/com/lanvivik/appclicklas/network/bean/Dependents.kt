/*
 * Dependent record as received, with ids paired to display names such as maritalid and marital, or
 * birthCountry and birthCountryName, and every field nullable.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only FUN_ID, DNI and CUIL carry explicit JSON names, so the other keys must match the property
 * names exactly.
 */
class Dependents(
    @SerializedName("FUN_ID") val funId: String?,
    val name: String?,
    val lastName: String?,
    val sex: String?,
    val maritalid: String?,
    val marital: String?,
    val birth: String?,
    val parentshipid: String?,
    val parentship: String?,
    val birthCountry: String?,
    val birthCountryName: String?,
    val birthLocation: String?,
    val nationality: String?,
    @SerializedName("DNI") val dni: String?,
    @SerializedName("CUIL") val cuil: String?,
    val zzdepId: String?
) : Serializable
