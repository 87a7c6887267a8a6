/*
 * Carries one solId string as an immutable request body, with data-class equality.
 */
package com.lanvivik.appclicklas.network.bean

data class CancelRequest(
    val solId: String
)
