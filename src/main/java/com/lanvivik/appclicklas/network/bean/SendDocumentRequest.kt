/*
 * Builds the body for a document upload. Gson writes the optional file under the key receipt, and
 * every other field under its own property name.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import com.lanvivik.appclicklas.model.FileBase64

import java.io.Serializable

class SendDocumentRequest(
    val documentNumber: String,
    val documentCategory: String,
    val expirationTime: String,
    val documentID: String,
    @SerializedName("receipt")
    val receiptFile: FileBase64?
): Serializable
