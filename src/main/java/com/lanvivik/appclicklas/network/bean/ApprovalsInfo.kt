/*
 * Describes one labelled entry with its value, type, mandatory flag and URL; options holds the
 * same type, so entries can nest as a tree.
 */
package com.lanvivik.appclicklas.network.bean

data class ApprovalsInfo(val label: String,
                         val valueId: String,
                         val value: String,
                         val type: String,
                         val mandatory: Boolean,
                         val url: String,
                         val options: List<ApprovalsInfo>)
