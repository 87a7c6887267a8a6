/*
 * Holds one approval request with its type, employee and approvers.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

data class RequestApproval(
    val id: String,
    val type: String,
    val employeeId: String,
    val employeeName: String,
    val date: String,
    var status: String,
    val typeId: String,
    val approvers: String,
    val canCancel: Boolean
) : Serializable
