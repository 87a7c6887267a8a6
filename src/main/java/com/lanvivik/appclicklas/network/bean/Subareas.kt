/*
 * Maps a subarea row from uppercase JSON keys. isSelect has no annotation, defaults to false and
 * is a var, so selection can change after parsing.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Subareas (
    @SerializedName("SRH_CODIGO")
    val codeSRH: String,
    @SerializedName("SRH_DESCRICAO")
    val descriptionSRH: String,
    @SerializedName("PAI_ID")
    val fatherId: String,
    var isSelect: Boolean = false
) : Serializable
