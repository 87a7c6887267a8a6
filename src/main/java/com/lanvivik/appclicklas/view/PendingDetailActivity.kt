/*
 * Shows one pending approval and lets the user approve or reprove it. onCreate reads the
 * PendingApproval and its list position from the intent, attaches the info list and asks the
 * presenter for details by the approval's id. The approve and reprove buttons send that id with
 * the current justification text. On success, setSuccessResult returns the position to
 * PendingActivity and closes the screen. File rows in the info list report downloads back through
 * DownloadListener, and each download is passed on to the presenter.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PendingDetailsContract
import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo
import com.lanvivik.appclicklas.network.bean.Approvers
import com.lanvivik.appclicklas.network.bean.PendingApproval
import com.lanvivik.appclicklas.presenter.PendingDetailsPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.ApprovalInfoAdapter
import com.lanvivik.appclicklas.view.adapter.ApproversAdapter
import com.lanvivik.appclicklas.view.viewholders.FileViewHolderApprovalInfo

import dmax.dialog.SpotsDialog

/**
 * Details of one pending approval, where it is approved or reproved with a justification.
 */
class PendingDetailActivity : ToolbarActivity(), PendingDetailsContract.View, FileViewHolderApprovalInfo.DownloadListener {

    private lateinit var presenter: PendingDetailsContract.Presenter

    /**
     * The approval's position in PendingActivity's list. It is 0 when the extra is missing and is
     * only sent back unchanged in the result.
     */
    private var index = 0

    private lateinit var alertDialog: AlertDialog

    /**
     * One adapter lasts for the whole screen. showApprovalInfoDetails refills it, while the
     * approvers list gets a new adapter on each call.
     */
    private val infoAdapter = ApprovalInfoAdapter(this, this)

    companion object {
        const val APPROVAL_SELECTED = "APPROVAL_SELECTED"
        const val INDEX_SELECTED = "INDEX_SELECTED"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_detail)
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.details_title)
        // The caller must supply APPROVAL_SELECTED; without it the screen fails on creation.
        val approval = intent.extras?.getSerializable(APPROVAL_SELECTED) as PendingApproval
        // Falls back to 0 both when there are no extras and when the key is absent.
        index = intent.extras?.getInt(INDEX_SELECTED, 0) ?: 0

        // The adapter is attached before the presenter asks for data, so any rows that come back
        // have a list to fill.
        setupRecyclerView()

        presenter = PendingDetailsPresenter(this, this)
        presenter.getApprovalInfo(approval.id)

        findViewById<View>(R.id.buttonApprovePending).setOnClickListener {
            // The justification is read at tap time, so any text typed after the screen opened is
            // sent. An empty field is sent as "" because this screen does no check.
            presenter.setApprove(ApprovalReproveRequest(requestId = approval.id, text = justification()))
        }
        findViewById<View>(R.id.buttonReprovePending).setOnClickListener {
            presenter.setReprove(ApprovalReproveRequest(requestId = approval.id, text = justification()))
        }
    }

    private fun justification(): String =
        findViewById<EditText>(R.id.editTextJustificationPending).text.toString()

    private fun setupRecyclerView() {
        val infoRecycler = findViewById<RecyclerView>(R.id.infoRecycler)
        infoRecycler.layoutManager = LinearLayoutManager(this)
        // Turned off so that this list does not take part in nested scrolling with its parent.
        infoRecycler.isNestedScrollingEnabled = false
        infoRecycler.adapter = infoAdapter
    }

    override fun showApprovalInfoDetails(approvalsInfo: List<ApprovalsInfo>?) {
        // A null list leaves the rows already shown untouched.
        approvalsInfo?.let {
            infoAdapter.updateInfos(it)
        }
    }

    override fun showApproversDetails(approvers: List<Approvers>) {
        val approvalRecycler = findViewById<RecyclerView>(R.id.approvalRecycler)
        approvalRecycler.layoutManager = LinearLayoutManager(this)
        approvalRecycler.isNestedScrollingEnabled = false
        // Each call replaces the previous approvers adapter, so only the latest list is shown.
        approvalRecycler.adapter = ApproversAdapter(this, this, approvers)
    }

    override fun showConstraint() {
        findViewById<View>(R.id.constraintLayoutPendingDetail).visibility = View.VISIBLE
    }

    override fun hideConstraint() {
        findViewById<View>(R.id.constraintLayoutPendingDetail).visibility = View.GONE
    }

    override fun setSuccessResult() {
        val intent = Intent()
        // Sends back the index received in the intent, unchanged.
        intent.putExtra(INDEX_SELECTED, index)
        // PendingActivity removes the item at INDEX_SELECTED.
        setResult(PendingActivity.INFO_RESULT, intent)
        // Finishes the screen, which delivers the result set above.
        onBackPressed()
    }

    override fun downloadItem(url: String) {
        // Forwards the URL from a file row to the presenter unchanged.
        presenter.downlaodItem(url)
    }

    override fun showLoading() {
        // Each call builds a new dialog. hideLoading dismisses only the latest one and throws if
        // no dialog was ever built.
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build()
        alertDialog.show()
    }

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
