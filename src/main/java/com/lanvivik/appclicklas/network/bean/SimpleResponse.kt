/*
 * Wraps a single success flag; the class is Serializable.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class SimpleResponse(val success: Boolean) : Serializable
