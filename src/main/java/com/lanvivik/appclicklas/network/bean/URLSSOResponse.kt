/*
 * Data class holding one SSO URL, with value-based equality.
 */
package com.lanvivik.appclicklas.network.bean

data class URLSSOResponse(
    val urlSSO: String
)
