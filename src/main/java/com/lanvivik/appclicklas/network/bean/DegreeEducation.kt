/*
 * Education level option whose toString returns nivel, so list displays show it rather than id.
 */
package com.lanvivik.appclicklas.network.bean

class DegreeEducation(val id: String, val nivel: String) {
    override fun toString(): String {
        return nivel
    }
}
