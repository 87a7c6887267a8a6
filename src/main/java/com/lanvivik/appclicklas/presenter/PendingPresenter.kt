/*
 * Drives the list of pending approvals: first pages, further pages with their own pagination
 * indicator, approving an item in place, and opening the filter and details screens through a
 * router. The full-screen loading raised in onCreate is not hidden by a first page alone.
 * onApprovalsListSuccess adds the items and then requests the filter types, and only the filter
 * result or an error hides it. Approvals carry the item's list index so that a success can remove
 * that row. View, interactor and router are nullable and reached by safe calls.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PendingContract
import com.lanvivik.appclicklas.interactor.PendingInteractor
import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.PendingApproval
import com.lanvivik.appclicklas.network.bean.PendingApprovalResponse
import com.lanvivik.appclicklas.router.PendingRouter

/**
 * @class PendingPresenter
 *       Implement the PendingContract.Presenter and PendingContract.InteractorOutput
 *       Manages the UI through the View passed
 */
class PendingPresenter(val view: PendingContract.View?,
                       val activity: Activity)
    : PendingContract.Presenter, PendingContract.InteractorOutput {

   private val interactor: PendingContract.Interactor? = PendingInteractor(this,this.activity)
   private val router: PendingContract.Router? = PendingRouter(activity)

   /**
    * No data is requested here, so the loading indicator stays up until getApprovalList is called
    * and its chain completes.
    */
   override fun onCreate() {
      view?.setupAdapter()
      view?.showLoading()
   }

    override fun getApprovalList(page: Int, requestTypeId: String, employeeName: String, requesterName: String) {
        // Unlike getMoreItens, no indicator is shown here, because the full-screen loading from
        // onCreate covers the first page.
        interactor?.getApprovalList(page, requestTypeId, employeeName, requesterName)
    }

    override fun getMoreItens(page: Int, requestTypeId: String, employeeName: String, requesterName: String) {
        view?.showLoadingPagination()
        interactor?.getMoreItens(page, requestTypeId, employeeName, requesterName)
    }

    override fun setApprove(request: ApprovalReproveRequest, index: Int) {
        view?.showLoading()
        interactor?.setApproved(request, index)
    }

    /**
     * The index is the one the interactor passes back for this approval, and it selects the row to
     * remove.
     */
    override fun onApprovalSuccess(index: Int) {
        view?.hideLoading()
        view?.showToastMessage("Aprobado!")
        view?.removeItemToList(index)
    }

    override fun onApprovalError(message: String?) {
        view?.hideLoading()
        // A null message becomes an empty string before it reaches the view.
        view?.showMessageError(message.orEmpty())
    }

    override fun openApprovalInfo(pendingApproval: PendingApproval, index: Int) {
        router?.openApprovalInfo(pendingApproval, index)
    }

    override fun openFilter(filters: List<FilterType>, selectedProcessIndex: Int,
                            employeeName: String, requesterName: String) {
        router?.openApprovalFilter(filters, selectedProcessIndex, employeeName, requesterName)
    }

    override fun onApprovalsListSuccess(responsePending: PendingApprovalResponse) {
        view?.addApprovalsToList(responsePending)
        // Filter types are fetched after every successful list load, and loading stays visible
        // until that second request answers.
        interactor?.getFilterTypeList()
    }

    override fun getMoreItensSucces(responsePending: PendingApprovalResponse) {
        view?.hideLoadingPagination()
        view?.addApprovalsToList(responsePending)
    }

    override fun getMoreItensError() {
        view?.hideLoadingPagination()
        // Pagination failures show a fixed resource string rather than a server message, and only
        // the pagination indicator is hidden.
        val errorMessage = this.activity.getString(R.string.pagination_error)
        view?.showMessageError(errorMessage)
    }

    override fun onGetFilterTypeSuccess(filters: List<FilterType>) {
        view?.hideLoading()
        view?.addFilterList(filters.toMutableList())
    }

    override fun onGetFilterTypeError(message: String) {
        // The filter error is silent: loading is hidden, the message is dropped, and the list
        // already added stays.
        view?.hideLoading()
    }

    override fun onApprovalsListError(message: String) {
        view?.hideLoading()
        view?.showMessageError(message)
    }

    override fun onApprovalInfosError(message: String) {
        view?.hideLoading()
        view?.showMessageError(message)
    }

}
