/*
 * Backs a request-details screen: each user action shows a loading state on the view and hands the
 * work to an interactor built with this presenter as its output. The interactor's callbacks then
 * hide that state and push data, messages or a result back to the view. The view is nullable, so
 * each view call is skipped when it is null. Downloads go straight to the interactor, and on
 * success the body is saved along with the response headers and a card from the activity's layout.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import androidx.cardview.widget.CardView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.RequestApprovalDetailsContract
import com.lanvivik.appclicklas.interactor.RequestApprovalDetailsInteractor
import com.lanvivik.appclicklas.network.bean.PendingApprovalInfoResponse
import com.lanvivik.appclicklas.utils.Download
import okhttp3.Headers
import okhttp3.ResponseBody

class RequestApprovalDetailsPresenter (val activity: Activity, val view: RequestApprovalDetailsContract.View?): RequestApprovalDetailsContract.Presenter, RequestApprovalDetailsContract.InteractorOutput {

    private val interactor: RequestApprovalDetailsContract.Interactor? =
        RequestApprovalDetailsInteractor(activity, this)

    override fun getApprovalInfo(requestId: String) {
        view?.showLoading()
        interactor?.fetchApprovalInfo(requestId)
    }

    override fun setCancel(requestId: String) {
        view?.showLoadingCancel()
        interactor?.fetchCancel(requestId)
    }

    override fun downlaodItem(url: String){
        interactor?.downloadFile(url)
    }

    /**
     * Info and approvers are handled separately, so a response with either part null still hides
     * the loading and shows whichever part is present.
     */
    override fun onApprovalInfoSuccess(pendingApprovalInfoResponse: PendingApprovalInfoResponse) {
        view?.hideLoading()

        pendingApprovalInfoResponse.info?.let {
            view?.showApprovalInfoDetails(it)
        }
        pendingApprovalInfoResponse.approvers?.let {
            view?.showApproversDetails(it)
        }
    }

    override fun onApprovalInfoError(message: String) {
        view?.hideLoading()
        view?.showMessageError(message)
    }

    /**
     * setSuccessResult runs after the toast, so the cancel outcome is reported to the view only
     * once the cancel has succeeded.
     */
    override fun onCancelSucces(successMessage: String) {
        view?.hideLoading()
        view?.showToastMessage(successMessage)
        view?.setSuccessResult()
    }

    override fun onCancelError(message: String){
        view?.hideLoading()
        view?.showToastMessage(message)
    }

    override fun downloadError(message: String) {
        view?.showToastMessage(message)
    }

    /**
     * The card is looked up at call time, so the activity's current layout needs infoCard; every
     * download is saved under the same fixed name.
     */
    override fun downloadSucces(body: ResponseBody , header: Headers) {
        val layout = activity.findViewById<CardView>(R.id.infoCard)
        Download.saveFile(body, "temp_file", activity,header,layout)
    }
}
