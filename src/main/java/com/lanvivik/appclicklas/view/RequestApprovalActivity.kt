package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.RequestApprovalContract
import com.lanvivik.appclicklas.network.bean.ApprovalsFilterResponse
import com.lanvivik.appclicklas.network.bean.FilterStatus
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.RequestApproval
import com.lanvivik.appclicklas.network.bean.RequestApprovalResponse
import com.lanvivik.appclicklas.presenter.RequestApprovalPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.ApprovalsScrollListener
import com.lanvivik.appclicklas.view.adapter.RequestApprovalAdapter

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_request_approval.*

class RequestApprovalActivity() : ToolbarActivity(), RequestApprovalContract.View,
        RequestApprovalAdapter.RequestApprovalListener {

    private var adapter = RequestApprovalAdapter(this, this, this)

    private var filterTypeList = mutableListOf<FilterType>()

    private var filterStatusList = mutableListOf<FilterStatus>()

    // Spinner positions returned by the filter screen and sent back on the next open so it reopens
    // on the same choice; 0 is the placeholder.
    private var selectedFilterStatusIndex = 0
    private var selectedFilterTypeIndex = 0

    // Empty tpsId and name match the empty arguments setupAdapter uses for the first, unfiltered
    // load.
    private var filterProcessTypeSelected = FilterType("", "Todos")

    private var filterProcessStatusSelected = FilterStatus("", "Todos")

    // Shared by showLoading and showLoadingCancel; a show call must come before hideLoading, which
    // dismisses whichever dialog was built last.
    private lateinit var alertDialog: AlertDialog

    private lateinit var presenter: RequestApprovalContract.Presenter

    // These are result codes, not request codes: onActivityResult branches on resultCode only, so
    // the filter and details screens must set exactly these values.
    companion object{
        const val FILTER_RESULT = 885
        const val INFO_RESULT = 770
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_approval)
        initToolbar()
        textViewToolbar.text = getString(R.string.requests)
        showFilterButton()
        // Placeholders are added before any server filters arrive, so the filter button works even
        // if filters never load.
        startFilterList()
        // Created last so the layout, toolbar and placeholders exist before presenter.onCreate can
        // call back into the view.
        presenter = RequestApprovalPresenter(this, this)
        presenter.onCreate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == FILTER_RESULT){
            filterProcessTypeSelected = data?.extras?.getSerializable("PROCESS_TYPE_SELECTED") as FilterType
            filterProcessStatusSelected = data?.extras?.getSerializable("PROCESS_STATUS_SELECTED") as FilterStatus
            selectedFilterTypeIndex = data?.extras?.getInt("SPINNER_TYPE_INDEX", 0) ?: 0
            selectedFilterStatusIndex = data?.extras?.getInt("SPINNER_STATUS_INDEX", 0) ?: 0
            // Cleared first so results for the new filter replace the old list instead of being
            // appended to it.
            adapter.clearAllItens()
            // The type filter is sent by tpsId but the status filter by name.
            presenter.getApprovalList(1, filterProcessTypeSelected.tpsId, filterProcessStatusSelected.name)
        }else if(resultCode == INFO_RESULT){
            // A missing extra gives getInt's default of 0, so item 0 would be marked.
            data?.extras?.getInt(RequestApprovalDetailsActivity.INDEX_SELECTED)?.let {
                setStatusCancel(it)
            }
        }
    }


    override fun setupAdapter() {
        val layoutManager = LinearLayoutManager(this)
        recyclerList.layoutManager = layoutManager
        recyclerList.adapter = adapter
        recyclerList.addOnScrollListener(object : ApprovalsScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                showLoadingPagination()
                // Requests the page after the one the listener reports, e.g. a reported page 1
                // requests page 2, with whatever filter is selected at scroll time.
                presenter.getMoreItens(page + 1, filterProcessTypeSelected.tpsId, filterProcessStatusSelected.name)
            }
        })
        presenter.getApprovalList(1,"","")
    }

    // Copies response.data into a new mutable list before passing it on.
    override fun addApprovalsToList(response: RequestApprovalResponse) {
        val requestApprovals = mutableListOf<RequestApproval>()
        requestApprovals.addAll(response.data)
        addItemsToList(requestApprovals)
    }


    private fun addItemsToList(approvalsList: List<RequestApproval>) {
        adapter.addItems(approvalsList)

        // Checked after adding, against the adapter's total, so the empty view appears only when
        // the whole list is empty, not when one page brings nothing.
        if (adapter.itemCount == 0) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }

    }

    override fun addFilterList(filters: ApprovalsFilterResponse) {
        filterTypeList.clear()
        filterStatusList.clear()
        startFilterList()
        filterTypeList.addAll(filters.types)
        filterStatusList.addAll(filters.status)
    }

    override fun setStatusCancel(index: Int) {
        adapter.setItemCancel(index)
    }

    private fun showFilterButton() {
        buttonFilter.visibility = View.VISIBLE
        buttonFilter.setOnClickListener {
            presenter.openFilter(filterTypeList, filterStatusList, selectedFilterTypeIndex, selectedFilterStatusIndex)
        }
    }

    private fun startFilterList(){
        filterTypeList.add(FilterType("", "Todos"))
        filterStatusList.add(FilterStatus("", "Todos"))
    }


    // Same as showLoading except for the theme.
    override fun showLoadingCancel() {
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom2).build()
        alertDialog.show()
    }

    override fun showLoading() {
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build()
        alertDialog.show()
    }

    override fun showLoadingPagination() {
        progressPagination.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun hideLoadingPagination() {
        progressPagination.visibility = View.GONE
    }

    override fun showMessageError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showToastMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onClickItem(requestApproval: RequestApproval, index: Int) {
        presenter.openApprovalInfo(requestApproval, index)
    }


    override fun onClickCancel(requestApproval: RequestApproval, index: Int) {
        showDialog(requestApproval, index)
    }

    // The presenter is passed in so a confirmed dialog can start the cancel request.
    private fun showDialog(requestApproval: RequestApproval, index: Int) {
        AlertDialogFunctions.showAlertDialogCancel(this, presenter, requestApproval, index)
    }
}
