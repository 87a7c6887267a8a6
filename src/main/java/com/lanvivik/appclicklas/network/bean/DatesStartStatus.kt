/*
 * A serializable holder of a start text, a day count and a status.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

data class DatesStartStatus(
    var start: String?,
    var days: Int?,
    var status: String?
) : Serializable
