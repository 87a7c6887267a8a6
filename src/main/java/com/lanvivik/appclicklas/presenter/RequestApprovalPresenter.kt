/*
 * Drives a paginated approval list with filters and cancelling. The first page is loaded through
 * getApprovalList, and its success chains a fetch of the filter list. The full-screen loading
 * shown in onCreate is hidden once that filter fetch returns or the list fetch fails. Later pages
 * use a separate pagination spinner. Opening details and the filter screen go through a router,
 * which receives the item index or the selected filter indexes.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import com.lanvivik.appclicklas.contract.RequestApprovalContract
import com.lanvivik.appclicklas.interactor.RequestApprovalInteractor
import com.lanvivik.appclicklas.network.bean.ApprovalsFilterResponse
import com.lanvivik.appclicklas.network.bean.FilterStatus
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.network.bean.RequestApproval
import com.lanvivik.appclicklas.network.bean.RequestApprovalResponse
import com.lanvivik.appclicklas.router.RequestApprovalRouter

class RequestApprovalPresenter(val activity: Activity,
                               val view: RequestApprovalContract.View?): RequestApprovalContract.Presenter, RequestApprovalContract.InteractorOutput {

    private val interactor: RequestApprovalContract.Interactor? =
        RequestApprovalInteractor(activity, this)

    private val router: RequestApprovalContract.Router? =
        RequestApprovalRouter(activity)

    /**
     * No fetch starts here; the first page is requested only when getApprovalList is called, so
     * loading stays visible until then.
     */
    override fun onCreate() {
        view?.showLoading()
        view?.setupAdapter()
    }

    override fun getApprovalList(page: Int, requestTypeId: String, status: String) {
        interactor?.getRequestApprovalList(page,requestTypeId,status)
    }

    override fun getMoreItens(page: Int, requestTypeId: String, status: String) {
        view?.showLoadingPagination()
        interactor?.getMoreItens(page,requestTypeId,status)
    }

    override fun setCancel(requestId: String, index: Int) {
        view?.showLoadingCancel()
        interactor?.fetchCancel(requestId,index)
    }

    override fun openApprovalInfo(requestApproval: RequestApproval, index: Int) {
        router?.openApprovalInfo(requestApproval,index)
    }

    override fun openFilter(
        filtersType: List<FilterType>,
        filtersStatus: List<FilterStatus>,
        selectedProcessIndex: Int,
        selectedStatusIndex: Int
    ) {
        router?.openApprovalFilter(filtersType, filtersStatus, selectedProcessIndex, selectedStatusIndex)
    }

    /**
     * The loading is left showing here and hidden by the filter callbacks, so filters are fetched
     * only after a successful first page and never after a failed one.
     */
    override fun onApprovalsListSuccess(response: RequestApprovalResponse) {
        view?.addApprovalsToList(response)
        interactor?.getFilterList()
    }

    override fun onApprovalsListError(message: String) {
        view?.hideLoading()
    }

    /**
     * Later pages are appended through the same addApprovalsToList as the first page.
     */
    override fun getMoreItensSucces(response: RequestApprovalResponse) {
        view?.hideLoadingPagination()
        view?.addApprovalsToList(response)
    }

    override fun getMoreItensError() {
    }

    override fun onGetFilterTypeSuccess(filters: ApprovalsFilterResponse) {
        view?.hideLoading()
        view?.addFilterList(filters)
    }

    override fun onGetFilterTypeError(message: String) {
        view?.hideLoading()
    }

    override fun onApprovalInfosError(message: String) {
    }

    /**
     * index is the value passed to setCancel, so the view marks that same row as cancelled.
     */
    override fun onCancelSucces(successMessage: String, index: Int) {
        view?.hideLoading()
        view?.showToastMessage(successMessage)
        view?.setStatusCancel(index)
    }

    override fun onCancelError(message: String){
        view?.hideLoading()
        view?.showToastMessage(message)
    }
}
