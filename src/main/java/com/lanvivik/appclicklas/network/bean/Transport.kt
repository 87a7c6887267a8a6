/*
 * Holds one transport record in which every value, the price included, is kept as text.
 */
package com.lanvivik.appclicklas.network.bean

class Transport (  val dateI: String,
                   val car: String,
                   val period: String,
                   val type: String,
                   val price: String
)
