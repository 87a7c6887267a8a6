/*
 * Only funId has its Gson key renamed, to FUN_ID; subareas may be null, and all fields are
 * mutable.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

class BadgeRequest(var reason: String,
                   var subareas: ArrayList<String>?,
                   var number: String,
                   @SerializedName("FUN_ID")
                   var funId: String){
}
