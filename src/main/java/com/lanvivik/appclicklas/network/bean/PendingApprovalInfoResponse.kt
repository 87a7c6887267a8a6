/*
 * Pairs approval info with its approvers; either list may be null.
 */
package com.lanvivik.appclicklas.network.bean

data class PendingApprovalInfoResponse(
    val info: List<ApprovalsInfo>?,
    val approvers: List<Approvers>?
)
