/*
 * Screen that lists the distributors passed in its starting intent and filters them as the user
 * types. setup must read the intent first, because that assigns the lateinit distributors list,
 * which is then given to the search text watcher; the same list backs the first RecyclerView
 * adapter. Tapping a row reaches onClick through the adapter listener, and the chosen distributor
 * goes to the presenter's goBackWithData.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DistributorSearchListContract
import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.presenter.DistributorSearchListPresenter
import com.lanvivik.appclicklas.utils.TextWhatcherFunctions
import com.lanvivik.appclicklas.view.adapter.DistributorSearchListAdapter

import kotlinx.android.synthetic.main.activity_distributor_search_list.*

class DistributorSearchListActivity : ToolbarActivity(), DistributorSearchListContract.View, DistributorSearchListAdapter.DistributorSearchListListener {
    companion object {
        const val KEY_ID_GOBACK = 2010
        const val KEY_GOBACK = "search_list_finish"
        /**
         * Extra key under which getValuesIntent expects an ArrayList of Distributor.
         */
        const val KEY_SEARCH_LIST = "search_list_distributor"
    }
    private lateinit var presenter: DistributorSearchListContract.Presenter
    private lateinit var distributors: ArrayList<Distributor>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distributor_search_list)
        presenter = DistributorSearchListPresenter(this, this)
        presenter.onCreateView()
    }

    override fun toolbarInit() {
        initToolbar()
        textViewToolbar.text = getString(R.string.distributor_title)
    }

    override fun setup() {
        // Must come first: it assigns distributors, and reading that lateinit property earlier
        // would throw.
        getValuesIntent()
        toolbarInit()
        TextWhatcherFunctions.textWatcherDistributorSearch(editTextSearchDistributor, distributors, this)
    }

    override fun getValuesIntent() {
        val extras = intent.extras
        // The starting intent must carry a non-null list under KEY_SEARCH_LIST, since the cast is
        // to a non-null ArrayList.
        val list = extras?.get(KEY_SEARCH_LIST) as ArrayList<Distributor>
        distributors = list
        setupRecyclerView(list)

    }

    override fun setupRecyclerView(distributors: ArrayList<Distributor>) {
        recyclerViewSearchDistributor.apply {
            // Each call builds a new adapter over the given list, with this activity as both its
            // context and its click listener.
            adapter = DistributorSearchListAdapter(this@DistributorSearchListActivity, distributors, this@DistributorSearchListActivity)
            layoutManager = LinearLayoutManager(this@DistributorSearchListActivity, RecyclerView.VERTICAL, false)
        }
        // Lets RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerViewSearchDistributor.setHasFixedSize(true)
    }

    override fun onClick(distributor: Distributor) {
        presenter.goBackWithData(distributor)
    }

}
