/*
 * Vacation option reply with a mutable status flag and message.
 */
package com.lanvivik.appclicklas.network.bean

data class OptionVacationResponse (var status: Boolean, var message: String)
