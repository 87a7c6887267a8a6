/*
 * Holds an institute state's sigla and dsc as two non-null strings.
 */
package com.lanvivik.appclicklas.network.bean

class InstituteState(
    val sigla: String,
    val dsc: String
)
