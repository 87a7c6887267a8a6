/*
 * Notification item with text, title, id and read_at, all nullable.
 */
package com.lanvivik.appclicklas.network.bean

class Notification(val text: String?, val title: String?, val id: String?, val read_at:String?)
