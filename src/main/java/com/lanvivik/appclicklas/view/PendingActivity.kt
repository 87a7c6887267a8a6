package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PendingContract
import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.PendingApproval
import com.lanvivik.appclicklas.network.bean.PendingApprovalResponse
import com.lanvivik.appclicklas.presenter.PendingPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.ApprovalsScrollListener
import com.lanvivik.appclicklas.view.adapter.PendingAdapter
import dmax.dialog.SpotsDialog

class PendingActivity : ToolbarActivity(), PendingContract.View, PendingAdapter.ApprovalListener {

    private lateinit var presenter: PendingContract.Presenter
    private lateinit var alertDialog: AlertDialog
    private var selectedFilterIndex = 0

    /**
     * Built at construction with this activity as both context and ApprovalListener, so it already
     * exists when setupAdapter attaches it.
     */
    private val adapter = PendingAdapter(this, this)
    private var filterList: ArrayList<FilterType> = ArrayList()

    private var filterProcessSelected = FilterType("", "Todos")
    private var filterEmployeeName: String = ""
    private var filterRequesterName: String = ""
    private var currentPage: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending)
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.pending)
        showFilterButton()
        startFilterList()

        presenter = PendingPresenter(this, this)
        presenter.onCreate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == FILTER_RESULT) {

            // Missing names fall back to empty strings, the same values the unfiltered first load
            // uses.
            this.filterEmployeeName = data?.extras?.getString("EMPLOYEE_NAME") ?: ""
            this.filterRequesterName = data?.extras?.getString("REQUESTER_NAME") ?: ""
            this.selectedFilterIndex = data?.extras?.getInt("SPINNER_INDEX") ?: 0
            this.filterProcessSelected = data?.extras?.getSerializable("PROCESS_SELECTED") as FilterType

            // Old rows are cleared before page 1 is fetched, so filtered results are not appended
            // after the earlier ones.
            adapter.clearAllItens()
            presenter.getApprovalList(1, filterProcessSelected.tpsId, filterEmployeeName, filterRequesterName)
        } else if (resultCode == INFO_RESULT) {
            // With data or extras null, index stays null and no row is removed.
            val index = data?.extras?.getInt("INDEX_SELECTED")
            if (index != null) {
                removeItemToList(index)
            }
        }
    }

    override fun removeItemToList(index: Int) {
        adapter.removeItem(index)
    }

    private fun showFilterButton() {

        findViewById<ImageButton>(R.id.buttonFilter).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.buttonFilter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Passes the current filter state so the filter screen can open with it.
                presenter.openFilter(filterList, selectedFilterIndex , this@PendingActivity.filterEmployeeName, this@PendingActivity.filterRequesterName )
            }
        })
    }

    private fun addItemsToList(approvalsList: MutableList<PendingApproval>) {
        adapter.addItems(approvalsList)

        // This is checked after appending, so the empty view shows only when the adapter holds no
        // rows at all, not when a single page comes back empty.
        if(adapter.itemCount == 0){
            findViewById<ConstraintLayout>(R.id.emptyView).visibility = View.VISIBLE
        }else{
            findViewById<ConstraintLayout>(R.id.emptyView).visibility = View.GONE
        }
    }

    override fun addApprovalsToList(responsePending: PendingApprovalResponse) {
        // The response data is copied into a fresh mutable list, which addItemsToList expects.
        var list = mutableListOf<PendingApproval>()
        list.addAll(responsePending.data)
        addItemsToList(list)
        currentPage=1

    }

    override fun setupAdapter() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.infoRecycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.infoRecycler).adapter = adapter
        findViewById<RecyclerView>(R.id.infoRecycler).addOnScrollListener(object : ApprovalsScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                showLoadingPagination()
                // Each further page reuses the current filter fields, so paging stays within the
                // filtered results; the pagination spinner is shown before the request.
                presenter.getMoreItens(page+1, filterProcessSelected.tpsId, filterEmployeeName, filterRequesterName)
            }
        })
        // The first load is an unfiltered page 1, which matches the default field values.
        presenter.getApprovalList(1, "", "", "")
    }

    private fun startFilterList() {
        filterList.add(FilterType("", "Todos"))
    }


    override fun addFilterList(filters: MutableList<FilterType>) {
        this.filterList.clear()
        this.startFilterList()
        this.filterList.addAll(filters)
    }

    override fun showLoadingPagination() {
        findViewById<ProgressBar>(R.id.progressPagination).visibility = View.VISIBLE
    }

    override fun hideLoadingPagination() {
        findViewById<ProgressBar>(R.id.progressPagination).visibility = View.GONE
    }

    override fun showLoading() {
        // Each call builds and shows a new dialog and keeps only the latest one, so hideLoading
        // dismisses just that one. hideLoading must follow a showLoading, because alertDialog is
        // lateinit.
        alertDialog = SpotsDialog.Builder().setContext(this@PendingActivity)
            .setTheme(R.style.Custom).build()
        alertDialog.show()
    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showMessageError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showToastMessage(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun onClickItem(pendingApproval: PendingApproval, index: Int) {

        presenter.openApprovalInfo(pendingApproval, index)
    }

    override fun onClickApproval(pendingApproval: PendingApproval, index: Int) {
        // Approving sends the request at once with empty text, while onClickReprove only opens the
        // info screen, the same as tapping the row.
        val request = ApprovalReproveRequest(requestId = pendingApproval.id , text = "" )
        presenter.setApprove(request, index)
    }

    override fun onClickReprove(pendingApproval: PendingApproval, index: Int) {
        presenter.openApprovalInfo(pendingApproval,index)
    }

    companion object {
        /**
         * These are matched against resultCode, not requestCode, so the screens that answer must
         * set these exact values as their result.
         */
        const val FILTER_RESULT = 765
        const val INFO_RESULT = 948
    }
}
