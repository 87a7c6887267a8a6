/*
 * Groups the prepaga and work lists with an optional list of plan strings; only prepagas can be
 * reassigned.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class EditSocialWorkResponseWorks(
    var prepagas: ArrayList<Prepaga>,
    val works: ArrayList<Work>,
    val plans: ArrayList<String>?
) : Serializable
