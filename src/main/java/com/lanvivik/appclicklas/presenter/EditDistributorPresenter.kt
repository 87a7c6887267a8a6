/*
 * Links the distributor edit screen to its interactor and router. On create, the view sets itself
 * up and reads its intent values. An edit click shows loading and asks the interactor to create
 * the distributor request for the given person type id. Success hides the loading and shows a
 * success dialog. Search list navigation goes through a new EditDistributorRouter, and a
 * downloaded file is saved under the name "Distributor".
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditDistributorContract
import com.lanvivik.appclicklas.interactor.EditDistributorInteractor
import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.router.EditDistributorRouter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.Download

import okhttp3.Headers
import okhttp3.ResponseBody

class EditDistributorPresenter(private val view: EditDistributorContract.View, private val activity: Activity)
    : EditDistributorContract.Presenter, EditDistributorContract.InteractorOutput {

    private val interactor: EditDistributorContract.Interactor = EditDistributorInteractor(this, activity)

    // Presenter:
    override fun onCreateView() {
        view.setup()
        view.getValuesIntent()
    }

    override fun goToSearchList(distributors: ArrayList<Distributor>) {
        EditDistributorRouter(activity).goToSearchList(distributors)
    }

    override fun downloadFile() {
        interactor.downloadFile()
    }

    override fun onClickEditDistributor(typePersonId: Int) {
        view.showLoading()
        interactor.createDistributorRequest(typePersonId)
    }

    // InteractorOutput:
    override fun onError(message: String, hideLoading: Boolean) {
        // Only a true hideLoading hides the loading view. The error alert is shown in both cases.
        if (hideLoading) {
            view.hideLoading()
        }
        view.showAlertError(message)
    }

    override fun onSuccessDownloadFile(download: ResponseBody, header: Headers) {
        val layout = activity.findViewById<ConstraintLayout>(R.id.constraintLayoutDownloadEditDistributor)
        // Saving does not change any loading view, and downloadFile never shows one.
        Download.saveFile(download,"Distributor",activity,header,layout)
    }

    override fun onSuccessRequest() {
        view.hideLoading()
        val message = activity.getString(R.string.request_success)
        AlertDialogFunctions.alertDialogSuccess(activity, message)
    }
}
