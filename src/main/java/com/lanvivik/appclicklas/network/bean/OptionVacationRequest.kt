/*
 * Vacation option request; oldFrom defaults to an empty string rather than null.
 */
package com.lanvivik.appclicklas.network.bean

data class OptionVacationRequest(val from: String?,
                                          val days: Int?,
                                          val type: Int?,
                                          val oldFrom: String? = "")
