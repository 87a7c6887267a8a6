/*
 * Serializable address type whose code and name Gson reads from the TIE_CODIGO and TIE_DESCRICAO
 * keys.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AddressType : Serializable{


    @SerializedName("TIE_CODIGO")
    lateinit var addressTypeCode: String

    @SerializedName("TIE_DESCRICAO")
    lateinit var addressTypeName: String

    /**
     * Throws if the name was never set, because it is lateinit.
     */
    override fun toString(): String {
        return  addressTypeName
    }

}
