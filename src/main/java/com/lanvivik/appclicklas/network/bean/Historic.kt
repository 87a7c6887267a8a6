/*
 * Holds a from and until pair with a day count, all nullable and serializable.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

data class Historic(
    var from: String?,
    var until: String?,
    var days: Int?,
):Serializable
