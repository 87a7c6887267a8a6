/*
 * Serializable pending approval entry; showActionInApprovalList is its only boolean, and every
 * other field is a string.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

data class PendingApproval(
    val id: String, val type: String, val requesterId: String,
    val employeeId: String, val employeeName: String, val date: String, val status: String,
    val typeId: String, val showActionInApprovalList: Boolean) : Serializable
