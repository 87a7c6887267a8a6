/*
 * Holds the filter types and statuses together; Serializable, so the whole object can be passed as
 * one value.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

data class ApprovalsFilterResponse(val types: List<FilterType>,
                        val status: List<FilterStatus>) : Serializable {

}
