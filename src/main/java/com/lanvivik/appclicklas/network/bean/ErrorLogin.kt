/*
 * Holds an error code, an HTTP status code and a message for a failed login.
 */
package com.lanvivik.appclicklas.network.bean

class ErrorLogin(
    val code: Int,
    val httpCode: Int,
    val message: String,
)
