/*
 * Serializable data class with nullable type and status filter lists; equals and hashCode compare
 * both lists.
 */
package com.lanvivik.appclicklas.model

import com.lanvivik.appclicklas.network.bean.FilterStatus
import com.lanvivik.appclicklas.network.bean.FilterType

import java.io.Serializable

data class PendingFilters(val processFilters: List<FilterType>?,
                          val statusFilterList: List<FilterStatus>?
): Serializable
