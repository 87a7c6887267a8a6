/*
 * Login data: personal number, password, document and birth date, all nullable and mutable.
 */
package com.lanvivik.appclicklas.network.bean

class LoginRequest(var personalNumber: String?,
                   var password: String?,
                   var document: String?,
                   var birthDate: String?) {

    constructor(): this(null, null, null, null)

}
