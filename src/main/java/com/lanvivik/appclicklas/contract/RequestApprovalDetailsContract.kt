/*
 * Declares the details screen for one of the user's requests. The Interactor fetches its info,
 * cancels it by id and downloads an attached file by URL. Each call has a success callback and an
 * error callback. The info reuses PendingApprovalInfoResponse, and the download arrives as an
 * OkHttp ResponseBody with Headers.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.ApprovalsInfo
import com.lanvivik.appclicklas.network.bean.Approvers
import com.lanvivik.appclicklas.network.bean.PendingApprovalInfoResponse

import okhttp3.Headers
import okhttp3.ResponseBody

interface RequestApprovalDetailsContract {

    interface View {
        fun showMessageError(message: String)
        fun showToastMessage(message: String)
        fun showLoading()
        fun hideLoading()
        fun showApprovalInfoDetails(approvalsInfo: List<ApprovalsInfo>?)
        fun showApproversDetails(approvers: List<Approvers>)
        fun setSuccessResult()
        /**
         * Separate from showLoading, which gives cancelling a loading state of its own.
         */
        fun showLoadingCancel()

    }

    interface Presenter {
        fun getApprovalInfo(requestId: String)
        fun downlaodItem(url: String)
        /**
         * requestId is the id of the approval to cancel.
         */
        fun setCancel(requestId: String)
    }

    interface Interactor {
        fun downloadFile(url: String)
        fun fetchApprovalInfo(approvalId: String)
        fun fetchCancel(requestId: String)
    }


    interface InteractorOutput {
        fun onCancelSucces(message: String)
        fun onCancelError(message: String)
        fun onApprovalInfoSuccess(responsePending: PendingApprovalInfoResponse)
        fun onApprovalInfoError(message: String)
        fun downloadSucces(body: ResponseBody, header: Headers)
        fun downloadError(message: String)
    }
}
