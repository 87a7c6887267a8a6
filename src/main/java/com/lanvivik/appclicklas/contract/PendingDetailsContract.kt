/*
 * Declares the approval details screen. The Interactor fetches an approval's info, approves or
 * reproves it with an ApprovalReproveRequest, and downloads an attached file by URL. Approve and
 * reprove share one pair of outcome callbacks, so the callback alone does not tell which action
 * finished. A successful download arrives as an OkHttp ResponseBody with Headers.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo
import com.lanvivik.appclicklas.network.bean.Approvers
import com.lanvivik.appclicklas.network.bean.PendingApprovalInfoResponse

import okhttp3.Headers
import okhttp3.ResponseBody

interface PendingDetailsContract {

    interface View {
        fun showMessageError(message: String)
        fun showToastMessage(message: String)
        fun showLoading()
        fun hideLoading()
        fun showConstraint()
        fun hideConstraint()
        /**
         * approvalsInfo may be null, while the approvers list in showApproversDetails may not.
         */
        fun showApprovalInfoDetails(approvalsInfo: List<ApprovalsInfo>?)
        fun showApproversDetails(approvers: List<Approvers>)
        fun setSuccessResult()

    }

    interface Presenter {
        /**
         * requestId is the approval id to fetch.
         */
        fun getApprovalInfo(requestId: String)
        fun downlaodItem(url: String)
        fun setApprove(request: ApprovalReproveRequest)
        fun setReprove(request: ApprovalReproveRequest)
    }

    interface Interactor {
        fun downloadFile(url: String)
        fun fetchApprovalInfo(approvalId: String)
        fun fetchApproved(request: ApprovalReproveRequest)
        fun fetchReproved(request: ApprovalReproveRequest)


    }


    interface InteractorOutput {
        fun onApproveReproveSucces(message: String)
        fun onApproveReproveError(message: String)
        fun onApprovalInfoSuccess(responsePending: PendingApprovalInfoResponse)
        fun onApprovalInfoError(message: String)
        fun downloadSuccess(body: ResponseBody, header: Headers)
        fun downloadError(message: String)


    }
}
