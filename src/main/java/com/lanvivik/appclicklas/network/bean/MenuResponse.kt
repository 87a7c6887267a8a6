/*
 * Menu reply with an optional user name, a required user id and the top-level menu list.
 */
package com.lanvivik.appclicklas.network.bean

class MenuResponse(val userName: String?,
                            val userId: String,
                            val menu: List<Menu>)
