/*
 * Holds one page of pending approvals and its paging data, with Gson mapping the snake_case JSON
 * keys.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

data class PendingApprovalResponse(
    val total: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("next_page_url")
    val nextPageUrl: String?,
    @SerializedName("prev_page_url")
    val prevPageUrl: String?,
    val from: Int,
    val to: Int,
    val data: List<PendingApproval>
)
