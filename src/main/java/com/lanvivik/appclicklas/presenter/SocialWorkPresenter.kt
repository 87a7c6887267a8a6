/*
 * Drives the social-work screen. On creation it hides the content, shows a progress bar and asks
 * the interactor for the data. A download click asks for a file by country and type. Every result
 * comes back through the InteractorOutput methods here, each of which hides the progress bar. A
 * loaded result fills the fields, and a downloaded file goes to Download.saveFile together with
 * its headers and the layout that matches its type.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.view.View

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.SocialWorkContract
import com.lanvivik.appclicklas.interactor.SocialWorkInteractor
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse
import com.lanvivik.appclicklas.utils.Download

import okhttp3.Headers
import okhttp3.ResponseBody

class SocialWorkPresenter(private val view: SocialWorkContract.View,
                          private val activity: Activity) :
                            SocialWorkContract.Presenter, SocialWorkContract.InteractorOutput{

    /**
     * Built with this presenter as its output, so results of getSocialWork and download come back
     * to the callbacks below.
     */
    private val interactor: SocialWorkContract.Interactor = SocialWorkInteractor(this, activity)

    override fun onCreateView() {
        view.setup()
        view.hideConstraint()
        view.showProgressBar()
        interactor.getSocialWork()
    }

    override fun onClickDownload(country: String, type: String) {
        view.showProgressBar()
        interactor.download(country, type)
    }

    override fun onSuccessGet(response: SocialWorkResponse) {
        view.hideProgressBar()
        view.showConstraint()
        view.setupFields(response)
        // The edit icon is only ever shown here; nothing in this presenter hides it again.
        if (response.canEdit){
            view.showEditIcon()
        }
    }

    override fun onErrorGet() {
        // A failed load shows the content without any message, unlike onErrorDownload, which
        // raises an alert.
        view.showConstraint()
        view.hideProgressBar()
    }

    override fun onDownloadSuccess(download: ResponseBody, header: Headers, typeFile: String) {
        view.hideProgressBar()
        // Layout the downloaded file belongs to; form 59 unless the type says otherwise
        var container: View = activity.findViewById(R.id.constraintLayoutDownloadForm59)
        when(typeFile){
            "ARQ_FORMULARIO53" -> {
                container = activity.findViewById(R.id.constraintLayoutDownloadForm53)
            }
            "ARQ_FORMULARIO59" -> {
                container = activity.findViewById(R.id.constraintLayoutDownloadForm59)
            }
            "ARQ_OBRA_SOCIAL_CONTATO" -> {
                container = activity.findViewById(R.id.constraintLayoutDownloadContacts)
            }
            "ARQ_OBRA_SOCIAL_INSTRUTIVO" -> {
                container = activity.findViewById(R.id.constraintLayoutDownloadInstructive)
            }
        }
        Download.saveFile(download, typeFile, activity, header, container)
    }

    override fun onErrorDownload(message: String) {
        view.hideProgressBar()
        view.alertError(message)
    }
}
