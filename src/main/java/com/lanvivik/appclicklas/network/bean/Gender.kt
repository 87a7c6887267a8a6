/*
 * Gender option whose toString returns desc, so any text rendering shows the description, while
 * returnId gives the id.
 */
package com.lanvivik.appclicklas.network.bean

class Gender(
    val id:String,
    val desc:String,
    val needMarried:Boolean
){
    override fun toString():String{
        return desc
    }

    fun returnId():String{
        return id
    }
}
