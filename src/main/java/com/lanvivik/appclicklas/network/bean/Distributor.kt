/*
 * Holds one distributor record read from JSON by Gson, with each non-null String property bound to
 * its key through @SerializedName, and is Serializable for Java serialization.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Distributor(
    @SerializedName("DST_ID") val id: String,
    @SerializedName("DST_NOME") val name: String,
    @SerializedName("DST_ENDERECO") val address: String,
    @SerializedName("DST_TELEFONE") val telephoneNumber: String,
    @SerializedName("DST_CIDADE") val city: String,
    @SerializedName("DST_HORARIO") val time: String,
    @SerializedName("PAI_ID") val id_father: String
) : Serializable
