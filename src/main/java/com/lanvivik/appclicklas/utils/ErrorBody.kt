/*
 * Turns a server error body into a user message, returning the fixed default text when the body is
 * null, empty, not a JSON object, or lacks every known key.
 */
package com.lanvivik.appclicklas.utils

import org.json.JSONObject

object ErrorBody {

    fun toString(errorBody: String?): String {
        var error = "Se produjo un error inesperado"
        if (!errorBody.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(errorBody)
                // Keys are tried as "error", "Error", then "title", so the first present one wins.
                if (jsonObject.has("error")) {
                    error = jsonObject.optString("error")
                } else if (jsonObject.has("Error")) {
                    error = jsonObject.optString("Error")
                } else if (jsonObject.has("title")) {
                    error = jsonObject.optString("title")
                }
            } catch (ex: Exception) {
                // ignore
            }
        }
        return error
    }
}
