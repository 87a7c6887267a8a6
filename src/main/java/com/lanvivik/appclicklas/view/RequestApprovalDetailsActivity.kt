/*
 * Shows the details of one approval request passed in the launching intent and lets the user
 * cancel it when the request allows. The presenter loads the info rows and the approvers list by
 * the request id and pushes them back through the View methods. The info adapter is attached once,
 * while the approvers adapter is built when its data arrives. After a successful cancel, the
 * screen returns INFO_RESULT with the list index it was launched with, and then closes.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.RequestApprovalDetailsContract
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo
import com.lanvivik.appclicklas.network.bean.Approvers
import com.lanvivik.appclicklas.network.bean.RequestApproval
import com.lanvivik.appclicklas.presenter.RequestApprovalDetailsPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.ApprovalInfoAdapter
import com.lanvivik.appclicklas.view.adapter.ApproversAdapter
import com.lanvivik.appclicklas.view.viewholders.FileViewHolderApprovalInfo

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_request_approval_details.*

class RequestApprovalDetailsActivity : ToolbarActivity(), RequestApprovalDetailsContract.View, FileViewHolderApprovalInfo.DownloadListener {

    private lateinit var presenter: RequestApprovalDetailsContract.Presenter

    // The item's position in the list screen, kept only to be sent back on a successful cancel.
    private var index = 0

    private lateinit var alertDialog: AlertDialog

    // Exists from construction, so updateInfos has a target whether results arrive before or after
    // setupRecyclerView attaches it.
    private val infoAdapter = ApprovalInfoAdapter(this, this)

    companion object {
        const val APPROVAL_SELECTED = "APPROVAL_SELECTED"
        const val INDEX_SELECTED = "INDEX_SELECTED"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_approval_details)
        initToolbar()
        textViewToolbar.text = getString(R.string.details_title)
        // The launching screen must put a RequestApproval under APPROVAL_SELECTED.
        val approval = intent.extras?.getSerializable(APPROVAL_SELECTED) as RequestApproval

        // Hides the whole button container when canCancel is false, so the cancel button cannot be
        // reached.
        hideCancelAction(approval)

        presenter = RequestApprovalDetailsPresenter(this, this)
        presenter.getApprovalInfo(approval.id)

        // Defaults to 0 when the extra is absent.
        index = intent.extras?.getInt(INDEX_SELECTED, 0)?:0

        cancelButton.setOnClickListener {
            cancel(approval.id)
        }
        setupRecyclerView()

    }

    override fun showApprovalInfoDetails(approvalInfos: List<ApprovalsInfo>?) {
        // A null list is ignored, leaving any earlier rows in place.
        approvalInfos?.let {
            infoAdapter.updateInfos(it)
        }
    }

    override fun showApproversDetails(approvers: List<Approvers>) {
        approvers?.let {
            approvalRecycler.layoutManager = LinearLayoutManager(this)
            // Nested scrolling is turned off on both lists, here and in setupRecyclerView.
            approvalRecycler.isNestedScrollingEnabled = false
            // The adapter is rebuilt each time the approvers arrive.
            approvalRecycler.adapter = ApproversAdapter(this, this, approvers)
        }
    }

    private fun setupRecyclerView() {
        infoRecycler.layoutManager = LinearLayoutManager(this)
        infoRecycler.isNestedScrollingEnabled = false
        infoRecycler.adapter = infoAdapter
    }

    private fun hideCancelAction(approval: RequestApproval) {
        if (!approval.canCancel) {
            buttonContainer.visibility = View.GONE
        }
    }

    private fun cancel(requestId: String) {
        presenter.setCancel(requestId)
    }

    // Called by the presenter after a cancel succeeds; the result is set before onBackPressed so
    // it is delivered when this screen finishes.
    override fun setSuccessResult() {
        val intent = Intent()
        intent.putExtra(INDEX_SELECTED, index)
        // RequestApprovalActivity checks this to mark the item at INDEX_SELECTED as cancelled.
        setResult(RequestApprovalActivity.INFO_RESULT, intent)
        onBackPressed()
    }

    // The URL from the info row's view holder is passed to the presenter unchanged.
    override fun downloadItem(url: String) {
        presenter.downlaodItem(url)
    }


    override fun showLoadingCancel() {
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom2).build()
        alertDialog.show()
    }

    override fun showLoading() {
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build()
        alertDialog.show()
    }

    // Dismisses whichever dialog showLoading or showLoadingCancel built last; one of them must
    // have run first.
    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showMessageError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showToastMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
