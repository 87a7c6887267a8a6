/*
 * Drives a notification list: onCreateView prepares the view and requests the first page at offset
 * 0, and getMoreNotifications requests later pages from a given position. The presenter passes
 * itself to the interactor as its output, so results come back through onSuccessNotification or
 * onError. The firstCall flag, shared by these paths, decides whether a page builds the list or is
 * appended to it. Unread notifications in each successful page are sent back to be marked as read.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.NotificationContract
import com.lanvivik.appclicklas.interactor.NotificationInteractor
import com.lanvivik.appclicklas.network.bean.MarkAsReadRequest
import com.lanvivik.appclicklas.network.bean.NotificationResponse

class NotificationPresenter(
    private val view: NotificationContract.View,
    private val activity: Activity) : NotificationContract.Presenter, NotificationContract.InteractorOutput {

    private val interactor: NotificationContract.Interactor = NotificationInteractor(this, this.activity)
    /**
     * Starts true and is only ever set to false, so once paging begins every later response is
     * appended.
     */
    private var firstCall = true

    override fun onCreateView() {
        view.setup()
        view.showLoading()
        interactor.getNotification(0)
    }

    override fun getMoreNotifications(last: Int) {
        // Cleared before the request so the matching response goes to addData instead of
        // rebuilding the list.
        firstCall = false
        interactor.getNotification(last)
    }

    override fun onError(message: String) {
        view.hideLoading()
        view.alertError(message)
    }

    override fun onSuccessNotification(response: NotificationResponse) {
        view.hideLoading()

        // Collect the ids of unread notifications to mark them as read
        val listIds: ArrayList<String> = ArrayList()
        response.notifications.forEach {
            // A missing read_at marks an item as unread, and items without an id are skipped. For
            // example, three items where one has read_at set and one has a null id yield a single
            // id.
            if (it.read_at == null && it.id != null) {
                listIds.add(it.id)
            }
        }

        // No mark-as-read request is made for an empty page or one where everything is already
        // read.
        if (listIds.isNotEmpty()) {
            val maarkRequest = MarkAsReadRequest(listIds)
            interactor.markAsRead(maarkRequest)
        }

        if (firstCall)
            view.setupRecyclerView(response.notifications)
        else
            view.addData(response.notifications)
    }
}
