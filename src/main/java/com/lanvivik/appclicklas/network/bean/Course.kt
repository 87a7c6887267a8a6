/*
 * Course area that Gson builds from upper-case JSON keys and displays through toString as
 * areaDescricao.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

class Course(
    @field:SerializedName("ARE_ID") val areaId: Int,
    @field:SerializedName("ARE_DESCRICAO") val areaDescricao: String,
    @field:SerializedName("ESP_SHARP_COD") val espSharpCod: String
) {
    override fun toString(): String {
        return areaDescricao
    }
}
