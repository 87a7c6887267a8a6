/*
 * Notification list together with the count of unread notifications.
 */
package com.lanvivik.appclicklas.network.bean

class NotificationResponse(val notifications: ArrayList<Notification>,
                                    val totalUnread: Int)
