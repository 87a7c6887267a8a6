/*
 * Declares the pending-approvals screen: a paged, filterable list where each request carries a
 * page number, an approval type id, an employee name and a requester name. The first page comes
 * back through onApprovalsListSuccess and later pages through getMoreItensSucces, and the View has
 * addApprovalsToList for appending them. Approving passes the item's list position from Presenter
 * to Interactor and back in onApprovalSuccess, which matches View.removeItemToList taking that
 * same position.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.PendingApproval
import com.lanvivik.appclicklas.network.bean.PendingApprovalResponse

interface PendingContract {

    interface View {
        fun setupAdapter()
        fun showToastMessage(message: String)
        fun showMessageError(message: String)
        fun showLoading()
        fun hideLoading()
        /**
         * Takes the list position of an approved item to remove.
         */
        fun removeItemToList(index: Int)
        fun showLoadingPagination()
        fun hideLoadingPagination()
        fun addFilterList(data: MutableList<FilterType>)
        fun addApprovalsToList(data: PendingApprovalResponse)
    }

    interface Presenter {
        fun onCreate()
        fun getApprovalList(
            page: Int,
            approvalTypeId: String,
            employeeName: String,
            requesterName: String
        )

        /**
         * The signatures carry position unchanged through Interactor.setApproved to
         * onApprovalSuccess. If the list changes in between, that index can point at another row.
         */
        fun setApprove(dataRequest: ApprovalReproveRequest, position: Int)
        fun getMoreItens(
            page: Int,
            approvalTypeId: String,
            employeeName: String,
            requesterName: String
        )

        fun openApprovalInfo(item: PendingApproval, index: Int)
        /**
         * selectedProcessIndex refers to a position in data. The same four values match
         * Router.openApprovalFilter one for one.
         */
        fun openFilter(
            data: List<FilterType>,
            selectedProcessIndex: Int,
            employeeName: String,
            requesterName: String
        )
    }

    interface Router {
        fun openApprovalFilter(
            data: List<FilterType>,
            selectedProcessIndex: Int,
            employeeName: String,
            requesterName: String
        )

        fun openApprovalInfo(item: PendingApproval, position: Int)
    }

    interface Interactor {
        fun getApprovalList(
            page: Int,
            approvalTypeId: String,
            employeeName: String,
            requesterName: String
        )

        /**
         * The same position reappears in onApprovalSuccess; onApprovalError carries only a
         * nullable message and no position.
         */
        fun setApproved(dataRequest: ApprovalReproveRequest, position: Int)

        fun getMoreItens(page: Int, approvalTypeId: String, employeeName: String, requesterName: String)

        fun getFilterTypeList()
    }

    interface InteractorOutput {
        fun onApprovalSuccess(position: Int)
        fun onApprovalError(message: String?)
        fun onGetFilterTypeSuccess(filtros: List<FilterType>)
        fun onGetFilterTypeError(message: String)
        fun getMoreItensSucces(data: PendingApprovalResponse)
        fun getMoreItensError()
        fun onApprovalsListSuccess(data: PendingApprovalResponse)
        fun onApprovalsListError(message: String)
        fun onApprovalInfosError(message: String)

    }
}
