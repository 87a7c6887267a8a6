/*
 * Holds start and finish as plain strings, and checks no date format here.
 */
package com.lanvivik.appclicklas.network.bean

class DateRequest(val start: String, val finish: String)
