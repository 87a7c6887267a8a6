/*
 * Shows the transports for a date range that it receives through intent extras under the keys
 * start_id and finish_id. onCreate reads those extras before it creates the presenter, then passes
 * both values to onCreateView. The presenter then drives the screen through the view methods:
 * progress bar, empty-list warning, error dialog and filling the list.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.TransportListContract
import com.lanvivik.appclicklas.network.bean.Transport
import com.lanvivik.appclicklas.presenter.TransportListPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.TransportAdapter

class TransportListActivity : ToolbarActivity() ,TransportListContract.View{
    private lateinit var presenter : TransportListContract.Presenter
    /**
     * These start as empty strings, but getIntentValues replaces them, and they become null if
     * there are no extras or a key is absent.
     */
    private var start : String? = ""
    private var finish : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transport_list)
        // This must run before presenter.onCreateView, because start and finish are passed by
        // value at that call.
        getIntentValues()
        presenter = TransportListPresenter(this,this)
        presenter.onCreateView(start,finish)
    }

    override fun setup() {
        toolbarInit()
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = this.getString(R.string.transport_title)
    }

    override fun getIntentValues(){
        start = intent.extras?.getString(start_id)
        finish = intent.extras?.getString(finish_id)
    }

    override fun showWarningIsEmpty() {
        findViewById<ConstraintLayout>(R.id.constraintEmptyTransportList).visibility = View.VISIBLE
    }

    override fun hideWarningIsEmpty() {
        findViewById<ConstraintLayout>(R.id.constraintEmptyTransportList).visibility = View.GONE
    }

    /**
     * Each call installs a new adapter and a new vertical layout manager, so calling it again
     * replaces the shown list instead of appending to it.
     */
    override fun setupRecyclerView(transports: ArrayList<Transport>) {
        val recyclerViewTransport = findViewById<RecyclerView>(R.id.recyclerViewTransport)
        recyclerViewTransport.adapter = TransportAdapter(this,transports)
        recyclerViewTransport.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        recyclerViewTransport.setHasFixedSize(true)
    }

    override fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progressBarTransport).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progressBarTransport).visibility = View.GONE
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this,message)
    }


    /**
     * These are the extra keys that whoever starts this activity must use for the start and end of
     * the range.
     */
    companion object{
        const val start_id = "start"
        const val finish_id = "finish"
    }
}
