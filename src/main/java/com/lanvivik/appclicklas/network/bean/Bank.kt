/*
 * Holds a bank's id, code and name; toString returns only the name.
 */
package com.lanvivik.appclicklas.network.bean

class Bank(val id: String, val code: String, val name: String) {

    override fun toString(): String {
        return name
    }

}
