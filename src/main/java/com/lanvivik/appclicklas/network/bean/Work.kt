/*
 * Pairs an observation code and description with a plan code and description.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class Work(val obsCode: String?, val obsDescription: String?, val planCode: String?, val planDescription: String?): Serializable {
    /**
     * Returns obsDescription, or an empty string when it is null.
     */
    override fun toString(): String {
        return obsDescription ?: ""
    }
}
