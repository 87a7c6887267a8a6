/*
 * Login reply with optional error, country, locale, user id and per-module flags, plus a required
 * route.
 */
package com.lanvivik.appclicklas.network.bean

class LoginResponse(
    val error: ErrorLogin?,
    val country: String?,
    val locale: String?,
    val userId: String?,
    val modules: Map<String, @JvmSuppressWildcards Boolean?>?,
    val route: String
)
