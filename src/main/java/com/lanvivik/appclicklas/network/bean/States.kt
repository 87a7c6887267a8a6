/*
 * Maps a state row whose uppercase JSON keys fill lateinit fields; reading any field before it is
 * set throws.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class States: Serializable {
    @SerializedName("EST_CODIGO")
    lateinit var statesCodeSpinner: String
    @SerializedName("EST_NOME")
    lateinit var statesDesc: String
    @SerializedName("PAI_ID")
    lateinit var fatherId: String

    /**
     * Adapters that call toString show the description, and this throws if statesDesc was never
     * set.
     */
    override fun toString(): String {
        return statesDesc
    }
}
