/*
 * Holds the reason list and the subarea list as two independent fields.
 */
package com.lanvivik.appclicklas.network.bean

class BadgeResponse(val reasons: ArrayList<Reasons>, val subareas : ArrayList<Subareas>){
}
