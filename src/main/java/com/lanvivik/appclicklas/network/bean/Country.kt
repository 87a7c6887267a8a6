/*
 * Country option whose toString shows desc for display, while toStringNat returns nat instead.
 */
package com.lanvivik.appclicklas.network.bean

class Country(id: String, desc: String, val nat: String) {
    val id: String
    val desc: String

    init {
        this.id = id
        this.desc = desc
    }

    override fun toString(): String {
        return desc
    }

    fun toStringNat(): String {
        return nat
    }
}
