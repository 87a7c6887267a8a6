/*
 * Declares the screen for the user's own approval requests: a paged list filtered by approval type
 * id and status. The first page and later pages come back through separate callbacks. Filter
 * choices arrive as one ApprovalsFilterResponse, and the filter screen receives the type list and
 * the status list with the selected index in each. Cancelling carries the row index from Presenter
 * through fetchCancel to onCancelSucces, and the View has setStatusCancel for marking that row.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.ApprovalsFilterResponse
import com.lanvivik.appclicklas.network.bean.FilterStatus
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.RequestApproval
import com.lanvivik.appclicklas.network.bean.RequestApprovalResponse

interface RequestApprovalContract {

    interface View {
        fun setupAdapter()
        fun showToastMessage(message: String)
        fun showMessageError(message: String)
        fun showLoading()
        fun hideLoading()
        fun showLoadingPagination()
        fun hideLoadingPagination()
        fun addFilterList(responseFilterType: ApprovalsFilterResponse)
        fun addApprovalsToList(data: RequestApprovalResponse)
        fun showLoadingCancel()
        fun setStatusCancel(index: Int)
    }

    interface Presenter {
        fun onCreate()
        fun getApprovalList(page: Int, approvalTypeId: String, status: String)
        /**
         * index is the row to mark cancelled; it comes back in onCancelSucces.
         */
        fun setCancel(approvalId: String, index: Int)
        fun getMoreItens(page: Int, approvalTypeId: String, status: String)
        fun openApprovalInfo(item: RequestApproval, index: Int)
        /**
         * typeIndex is a position in approvalTypes and statusIndex a position in approvalStatus.
         * The four values match Router.openApprovalFilter one for one.
         */
        fun openFilter(
            approvalTypes: List<FilterType>,
            approvalStatus: List<FilterStatus>,
            typeIndex: Int,
            statusIndex: Int
        )
    }

    interface Router {
        fun openApprovalInfo(item: RequestApproval, index: Int)

        fun openApprovalFilter(
            approvalTypes: List<FilterType>,
            approvalStatus: List<FilterStatus>,
            typeIndex: Int,
            statusIndex: Int
        )
    }

    interface Interactor {
        fun getRequestApprovalList(page: Int, approvalTypeId: String, status: String)
        fun getFilterList()
        /**
         * The index returned in onCancelSucces is the one passed here. If the list changes before
         * the reply, it can point at a different row.
         */
        fun fetchCancel(approvalId: String, index: Int)
        fun getMoreItens(page: Int, approvalTypeId: String, status: String)
    }

    interface InteractorOutput {
        fun onApprovalsListSuccess(data: RequestApprovalResponse)
        fun onApprovalsListError(message: String)
        fun onGetFilterTypeSuccess(data: ApprovalsFilterResponse)
        fun onGetFilterTypeError(message: String)
        fun onCancelSucces(message: String, index: Int)
        fun onCancelError(message: String)
        fun getMoreItensError()
        fun getMoreItensSucces(data: RequestApprovalResponse)
        fun onApprovalInfosError(message: String)
    }
}
