/*
 * Immutable pairing of a request id with its text; equality compares both values.
 */
package com.lanvivik.appclicklas.network.bean

data class ApprovalReproveRequest(val requestId: String,
                             val text: String)
