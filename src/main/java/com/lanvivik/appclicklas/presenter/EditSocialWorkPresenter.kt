/*
 * Drives the screen for editing a social work choice. onCreateView hides the form and shows a
 * progress bar until the interactor returns the list of works, which then fills the spinner.
 * Downloads and the submit request go through the same interactor. Its callbacks hide the progress
 * bar for the list and downloads, and the loading view for the submit. Each downloaded file is
 * saved with the container that matches its file type.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.view.View

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditSocialWorkContract
import com.lanvivik.appclicklas.interactor.EditSocialWorkInteractor
import com.lanvivik.appclicklas.network.bean.BaseResponse
import com.lanvivik.appclicklas.network.bean.EditSocialWorkRequest
import com.lanvivik.appclicklas.network.bean.EditSocialWorkResponseWorks
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.Download

import okhttp3.Headers
import okhttp3.ResponseBody

class EditSocialWorkPresenter(private val view: EditSocialWorkContract.View,
                              private val activity: Activity
):
    EditSocialWorkContract.Presenter,
    EditSocialWorkContract.InteractorOutput {

    private val interactor: EditSocialWorkContract.Interactor =
        EditSocialWorkInteractor(this, activity)

    override fun onCreateView() {
        view.hideConstraint()
        view.showProgressBar()
        view.setup()
        interactor.getWorks()
    }

    override fun onButtonGetFilePressed() {
        AlertDialogFunctions.showDialogFile(activity)
    }

    override fun onClickDownload(country: String, type: String) {
        view.showProgressBar()
        interactor.download(country, type)
    }

    override fun createSocialWorkRequest(request: EditSocialWorkRequest) {
        view.showLoading()
        interactor.requestSocialWork(request)
    }

    override fun onSuccessGetWorks(response: EditSocialWorkResponseWorks) {
        view.hideProgressBar()
        view.showConstraint()
        view.fillSpinner(response)
    }

    /**
     * A failed load still reveals the form before the message goes to showAlertErrorAndFinish.
     */
    override fun onErrorFinish(message: String) {
        view.hideProgressBar()
        view.showConstraint()
        view.showAlertErrorAndFinish(message)
    }

    override fun onDownloadSuccess(download: ResponseBody, header: Headers, typeFile: String) {
        view.hideProgressBar()
        // The Form 59 container is the default, so a file type not listed below is saved against
        // it, while "ARQ_FORMULARIO53", for example, picks the Form 53 container.
        var container: View = activity.findViewById(R.id.constraintLayoutDownloadForm59Edit)
        when(typeFile) {
            "ARQ_OBRA_SOCIAL_CONTATO" -> container =
                activity.findViewById(R.id.constraintLayoutDownloadContactsEdit)
            "ARQ_FORMULARIO59" -> container =
                activity.findViewById(R.id.constraintLayoutDownloadForm59Edit)
            "ARQ_OBRA_SOCIAL_INSTRUTIVO" -> container =
                activity.findViewById(R.id.constraintLayoutDownloadInstructiveEdit)
            "ARQ_FORMULARIO53" -> {
                container = activity.findViewById(R.id.constraintLayoutDownloadForm53Edit)
            }
        }
        Download.saveFile(download,typeFile,activity, header, container)
    }

    /**
     * Hides only the loading view; the progress bar is left as it is.
     */
    override fun onError(message: String) {
        view.hideLoading()
        view.showAlertError(message)
    }

    override fun onSuccessRequest(response: BaseResponse) {
        view.hideLoading()
        // A response with status false shows the server's message when there is one, and otherwise
        // the generic error string.
        if(response.status) {
            view.showSuccessAlert(activity.getString(R.string.request_success))
        }else{
            if (response.message != null) {
                view.showAlertError(response.message)
            }else{
                view.showAlertError(activity.getString(R.string.error_message))
            }
        }
    }

}
