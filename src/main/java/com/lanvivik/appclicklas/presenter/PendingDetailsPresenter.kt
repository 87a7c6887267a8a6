/*
 * Fetches and shows the details of one pending approval, sends approve or reprove decisions for
 * it, and downloads attached files. Each action shows loading where needed and calls the
 * interactor. The interactor reports back through the InteractorOutput methods here, since the
 * presenter passes itself in. The view is nullable and reached only through safe calls, so a
 * presenter built with a null view still makes interactor calls but updates no UI. Finished
 * downloads are handed to Download.saveFile along with the activity.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import androidx.cardview.widget.CardView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PendingDetailsContract
import com.lanvivik.appclicklas.interactor.PendingDetailsInteractor
import com.lanvivik.appclicklas.network.bean.ApprovalReproveRequest
import com.lanvivik.appclicklas.network.bean.PendingApprovalInfoResponse
import com.lanvivik.appclicklas.utils.Download

import okhttp3.Headers
import okhttp3.ResponseBody

/**
 * * @class PendingDetailsPresenter
 *       Implement the PendingDetailsContract.Presenter and PendingDetailsContract.InteractorOutput
 *       Manages the UI through the View passed
 *       Especify the specific process when download a file
 */
class PendingDetailsPresenter(val view: PendingDetailsContract.View?,
                              val activity: Activity):
        PendingDetailsContract.Presenter, PendingDetailsContract.InteractorOutput{

    private val interactor: PendingDetailsContract.Interactor? = PendingDetailsInteractor(this,this.activity)


    override fun getApprovalInfo(requestId: String) {
        // The content container stays hidden until onApprovalInfoSuccess shows it, so a failed
        // fetch leaves only the error message on screen.
        view?.hideConstraint()
        view?.showLoading()
        interactor?.fetchApprovalInfo(requestId)
    }

    override fun setApprove(request: ApprovalReproveRequest) {
        view?.showLoading()
        interactor?.fetchApproved(request)
    }

    override fun setReprove(request: ApprovalReproveRequest) {
        view?.showLoading()
        interactor?.fetchReproved(request)
    }

    override fun onApprovalInfoSuccess(pendingApprovalInfoResponse: PendingApprovalInfoResponse) {
        view?.showConstraint()
        // The container is shown before the null checks, so a response with neither info nor
        // approvers still reveals it, just without details.
        view?.hideLoading()

        //Avoid to show null objects
        pendingApprovalInfoResponse.info?.let { view?.showApprovalInfoDetails(it) }
        pendingApprovalInfoResponse.approvers?.let { view?.showApproversDetails(it) }
    }

    override fun onApprovalInfoError(message: String) {
        view?.hideLoading()
        view?.showMessageError(message)
    }

    override fun onApproveReproveSucces(successMessage: String) {
        view?.hideLoading()
        view?.showToastMessage(successMessage)
        // Approve and reprove both end here, so this callback does not tell the view which
        // decision succeeded.
        view?.setSuccessResult()
    }

    override fun onApproveReproveError(message: String) {
        view?.hideLoading()
        view?.showMessageError(message)
    }

    override fun downlaodItem(url: String) {
        // No loading indicator is shown for downloads, and only a failure gives feedback, as a
        // toast.
        interactor?.downloadFile(url)
    }

    override fun downloadError(message: String) {
        view?.showToastMessage(message)
    }

    override fun downloadSuccess(body: ResponseBody, header: Headers) {
        // The body is saved under the name "temp_file" together with the response headers. The
        // card with id infoCard is looked up in the activity's layout each time a download
        // finishes.
        Download.saveFile(body, "temp_file",activity, header, activity.findViewById<CardView>(R.id.infoCard))
    }
}
