/*
 * Serializable value holder for nullable FilterType and FilterStatus lists; as a data class, copy
 * and equals cover both lists.
 */
package com.lanvivik.appclicklas.model

import com.lanvivik.appclicklas.network.bean.FilterStatus
import com.lanvivik.appclicklas.network.bean.FilterType

import java.io.Serializable

data class RequestFilters(val processTypeFilters: List<FilterType>?,
                          val processStatusFilters: List<FilterStatus>?
): Serializable
