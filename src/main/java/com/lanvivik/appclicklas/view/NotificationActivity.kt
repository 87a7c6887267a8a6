package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.NotificationContract
import com.lanvivik.appclicklas.network.bean.Notification
import com.lanvivik.appclicklas.presenter.NotificationPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.NotificationAdapter

class NotificationActivity: ToolbarActivity(), NotificationContract.View {

    private lateinit var presenter: NotificationContract.Presenter
    private lateinit var adapter: NotificationAdapter
    /**
     * Page counter for loading more notifications; starts at 0 and grows by one each time the list
     * is scrolled near its end while no page is loading, and it never resets.
     */
    private var last = 0
    /** True from a page request until that page or an error arrives. */
    private var loadingMore = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // The presenter is built only after the layout is set, since its callbacks look up views
        // in it.
        presenter = NotificationPresenter(this, this)
        presenter.onCreateView()
    }

    override fun setup() {
        toolbarInit()
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.notification)
    }

    /**
     * Builds the adapter from the first batch. addData depends on this having run first, because
     * adapter is lateinit.
     */
    override fun setupRecyclerView(notifications: ArrayList<Notification>) {
        adapter = NotificationAdapter(this, notifications)
        findViewById<RecyclerView>(R.id.recyclerViewNotifications).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewNotifications).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerViewNotifications).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewNotifications).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val pastVisibleItems = linearLayoutManager.findLastVisibleItemPosition()
                    // Fires once the last visible row is within two rows of the end, unless the
                    // page asked for last has not arrived yet.
                    if (!loadingMore && pastVisibleItems >= (findViewById<RecyclerView>(R.id.recyclerViewNotifications).adapter!!.itemCount - 2)) {
                        loadingMore = true
                        last += 1
                        presenter.getMoreNotifications(last)
                    }
                }
            })
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBarNotification).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBarNotification).visibility = View.GONE
    }

    override fun addData(notifications: ArrayList<Notification>) {
        loadingMore = false
        adapter.addData(notifications)
    }

    override fun alertError(message: String) {
        loadingMore = false
        AlertDialogFunctions.alertDialogError(this, message)
    }
}
