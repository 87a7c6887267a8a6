/*
 * Maps a person's profile fields from uppercase JSON keys to nullable properties. hasMarried has
 * no annotation, so Gson matches it by its own name.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

class User(
    @SerializedName("FUN_ID")
    val funId: String?,
    @SerializedName("DAP_NOME")
    val dapNome: String?,
    @SerializedName("DAP_SOBRENOME")
    val dapSobrenome: String?,
    @SerializedName("DAP_SEGUNDO_NOME")
    val dapSegundoNome: String? = null,
    @SerializedName("ESC_CODIGO")
    val escCodigo: String?,
    @SerializedName("DAP_NOME_PAI")
    val dapNomePai: String? = null,
    @SerializedName("DAP_DATA_NASCIMENTO")
    val dapDataNascimento: String?,
    @SerializedName("GEN_ID")
    val genID: String?,
    val hasMarried: Boolean?
)
