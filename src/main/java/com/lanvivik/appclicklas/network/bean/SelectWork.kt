/*
 * Carries the chosen obra and plano IDs and descriptions, plus prepaga; every field is nullable.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class SelectWork(
    val obraId: String?,
    val obraDesc: String?,
    val planoId: String?,
    val planoDesc: String?,
    val prepaga: String?
) : Serializable
