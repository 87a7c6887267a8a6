/*
 * Holds a status flag with an optional message; error is untyped and may be null.
 */
package com.lanvivik.appclicklas.network.bean

class BaseResponse(val status: Boolean, val message: String?, val error: Any?) {

}
