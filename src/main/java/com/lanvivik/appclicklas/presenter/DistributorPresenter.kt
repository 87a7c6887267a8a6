/*
 * Runs the distributor screen: view actions start work in the interactor, and the interactor's
 * callbacks update the view. The SOP and SMK downloads take two steps: first they fetch a file id,
 * then they download by that id. Finished downloads are saved through Download.saveFile. Most
 * requests show the progress bar before they start, and the data, download, create and error
 * callbacks hide it.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.view.View

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DistributorContract
import com.lanvivik.appclicklas.interactor.DistributorInteractor
import com.lanvivik.appclicklas.network.bean.FileIdResponse
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionRequest
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionResponse
import com.lanvivik.appclicklas.utils.Download

import okhttp3.Headers
import okhttp3.ResponseBody

class DistributorPresenter(private val view: DistributorContract.View, private val activity: Activity)
    : DistributorContract.Presenter, DistributorContract.InteractorOutput {

    /**
     * The interactor is built with this presenter as its output, so its results come back through
     * the InteractorOutput methods below.
     */
    private val interactor: DistributorContract.Interactor = DistributorInteractor(this, activity)

    // Presenter:
    override fun onCreateView() {
        view.setup()
    }

    override fun downloadSop() {
        view.showProgressBar()
        interactor.getSopFileId()
    }

    override fun downloadSmk() {
        view.showProgressBar()
        interactor.getSmkFileId()
    }

    override fun downloadDistributor() {
        interactor.downloadDistributor()
    }

    override fun downloadBirthday() {
        interactor.downloadBirthday()
    }

    /**
     * Both calls happen in the same turn, so the progress bar is up when onCreateSuccess or
     * onError later hides it.
     */
    override fun createMonthlyConsumption(request: MonthlyConsumptionRequest) {
        interactor.createMonthlyConsumption(request)
        view.showProgressBar()
    }

    /**
     * Monthly consumption is fetched again on every resume. onSuccessDistributorData fills the
     * fields and hides the bar that was shown here.
     */
    override fun onResumeView() {
        view.showProgressBar()
        interactor.getMonthlyConsumption()
    }

    // InteractorOutput:
    override fun onSuccessDistributorData(response: MonthlyConsumptionResponse) {
        view.fillFields(response)
        view.hideProgressBar()
    }

    override fun onError(message: String, changeView: Boolean) {
        view.hideProgressBar()
        view.showAlertError(message)
    }

    override fun onSuccessDownload(download: ResponseBody, header: Headers, nameFile: String) {
        view.hideProgressBar()
        // The card view is looked up in the activity's current layout and passed to saveFile along
        // with the body, file name and response headers.
        Download.saveFile(download, nameFile, activity, header, activity.findViewById<View>(R.id.cardViewDistributorData))
    }

    /**
     * A null file id ends the flow here with the download error, which hides the progress bar that
     * downloadSop showed.
     */
    override fun onSuccessSopFileId(response: FileIdResponse){
        response.file.id?.let {
            interactor.downloadSop(it.toInt())
        } ?: onError(activity.getString(R.string.error_download), false)
    }

    override fun onSuccessSmkFileId(response: FileIdResponse) {
        // The id goes through toInt before it reaches interactor.downloadSmk. A null id reports
        // the download error instead, which hides the bar that downloadSmk showed.
        response.file.id?.let {
            interactor.downloadSmk(it.toInt())
        } ?: onError(activity.getString(R.string.error_download), false)
    }

    override fun onCreateSuccess() {
        view.hideProgressBar()
        view.showAlertSuccess()
    }
}
