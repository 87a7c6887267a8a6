/*
 * Declares the paged notification list. The Interactor fetches one page by number and can mark
 * notifications as read with a MarkAsReadRequest. The View sets up the list once and appends later
 * pages through addData, and getMoreNotifications takes the number of the page to load.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.MarkAsReadRequest
import com.lanvivik.appclicklas.network.bean.Notification
import com.lanvivik.appclicklas.network.bean.NotificationResponse

interface NotificationContract {

    interface View: BaseContract.View {
        fun toolbarInit()
        fun setupRecyclerView(notifications: ArrayList<Notification>)
        fun addData(notifications: ArrayList<Notification>)
        fun alertError(message: String)
        fun setup()
    }

    interface Presenter {
        fun onCreateView()
        fun getMoreNotifications(page: Int)
    }

    interface Interactor {
        fun getNotification(page: Int)
        fun markAsRead(request: MarkAsReadRequest)

    }

    interface InteractorOutput {
        fun onSuccessNotification(notifications: NotificationResponse)
        fun onError(message: String)
    }
}
