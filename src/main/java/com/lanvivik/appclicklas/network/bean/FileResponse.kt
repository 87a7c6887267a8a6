/*
 * Holds a file identifier that Gson reads from the JSON key COS_VALOR.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FileResponse(
    @SerializedName("COS_VALOR")
    val id: String?,
) : Serializable
