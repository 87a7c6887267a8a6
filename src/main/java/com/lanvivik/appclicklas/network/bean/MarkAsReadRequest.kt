/*
 * Request body listing the notification ids to mark as read.
 */
package com.lanvivik.appclicklas.network.bean

class MarkAsReadRequest(val notificationsIds: ArrayList<String>)
