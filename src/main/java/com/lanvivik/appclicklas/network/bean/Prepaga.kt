/*
 * Holds two nullable codes, and its text form shows only preCode.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class Prepaga(val obsCode: String?, val preCode: String?) : Serializable {
    override fun toString(): String {
        // A null preCode gives empty text rather than "null".
        return preCode ?: ""
    }
}
