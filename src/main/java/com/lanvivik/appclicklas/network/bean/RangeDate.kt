/*
 * Describes a date range with visibility and edit state, all mutable.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

data class RangeDate(
    var id: Int?,
    var start: String?,
    var until: String?,
    var days: Int?,
    var visible: Boolean,
    var initEditDate: String,
    var endEditDate: String,
    var isEdit: Boolean = false
) : Serializable
