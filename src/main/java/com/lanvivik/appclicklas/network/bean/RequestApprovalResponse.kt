/*
 * Holds one page of request approvals from a paginated reply. SerializedName binds the snake_case
 * keys. Both page URLs are nullable, so callers must handle them being absent.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RequestApprovalResponse(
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
    val data: List<RequestApproval>
) : Serializable
