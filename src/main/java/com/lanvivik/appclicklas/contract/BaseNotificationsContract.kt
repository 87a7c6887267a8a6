/*
 * Declares the unread-notification flow. The Presenter receives the notification ConstraintLayout,
 * the count TextView and an Activity, and the Interactor fetches notifications.
 * responseNotification reports the count, which may be null.
 */
package com.lanvivik.appclicklas.contract

import android.app.Activity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

interface BaseNotificationsContract {

    interface Interactor {
        fun getNotification()
    }

    interface InteractorOutput {
        fun responseNotification(quantity: Int?)
    }

    interface Presenter {
        fun getNotificationUnread(constraintNotification: ConstraintLayout, notificationsTextView: TextView, applicationContext: Activity)
    }

}
