/*
 * Holds a status flag and an optional message from the server.
 */
package com.lanvivik.appclicklas.network.bean

class ServerResponse(val status: Boolean, val message: String?)
