/*
 * Pairs a status name with its translated label, with data-class equality.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

data class FilterStatus(val name: String, val translate: String): Serializable
