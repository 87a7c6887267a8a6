/*
 * Holds an id and a description; toString returns only the description.
 */
package com.lanvivik.appclicklas.network.bean

class AccType(val id: String, val desc: String) {
    override fun toString(): String {
        return desc
    }
}
