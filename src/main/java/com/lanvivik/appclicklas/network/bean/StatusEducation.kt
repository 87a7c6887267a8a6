/*
 * Pairs an id with a description; toString returns only the description.
 */
package com.lanvivik.appclicklas.network.bean

class StatusEducation(val id: String, val dsc: String) {
    override fun toString(): String {
        return dsc
    }
}
