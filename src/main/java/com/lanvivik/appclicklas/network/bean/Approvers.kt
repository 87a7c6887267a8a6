/*
 * Every field is nullable, so any part of an approver entry may be absent.
 */
package com.lanvivik.appclicklas.network.bean

data class Approvers(val approver: String?,
                val group: String?,
                val status: String?,
                val comment: String?,
                val date: String?)
