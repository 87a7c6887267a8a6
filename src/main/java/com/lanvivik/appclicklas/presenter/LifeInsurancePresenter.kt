/*
 * Drives the life insurance screen. onCreateView hides the content, shows progress and requests
 * the plan, and the interactor answers through onSuccessLifeInsurance or onError. callDownload
 * leads to onSuccessDownload or onErrorDownload, and each of these clears the progress indicator.
 * The interactor is built when the presenter is constructed.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.view.View
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LifeInsuranceContract
import com.lanvivik.appclicklas.interactor.LifeInsuranceInteractor
import com.lanvivik.appclicklas.network.bean.LifeInsuranceResponseData
import com.lanvivik.appclicklas.utils.Download
import okhttp3.Headers
import okhttp3.ResponseBody

class LifeInsurancePresenter(
    private val view: LifeInsuranceContract.View, private val activity: Activity
) : LifeInsuranceContract.Presenter, LifeInsuranceContract.InteractorOutput {

    private val context = activity.applicationContext
    private val interactor: LifeInsuranceContract.Interactor = LifeInsuranceInteractor(this, activity)

    override fun onCreateView() {
        view.hideConstraint()
        view.showProgress()
        view.setup()
        interactor.getLifeInsurance()
    }
    
    override fun callDownload() {
        view.showProgress()
        interactor.downloadLifeInsurance()
    }

    override fun onSuccessLifeInsurance(data: LifeInsuranceResponseData) {
        view.hideProgress()
        view.showConstraint()
        // A null plan name is treated as having no plan, so the container appears without the data
        // components.
        if (data.namePlan != null) {
            view.showComponentsHasData()
            view.fillFields(data)
        } else {
            view.hideComponentsHasData()
        }
    }

    override fun onSuccessDownload(body: ResponseBody, header: Headers) {
        // The file is saved under the base name "Life_Insurance", using the response headers and
        // the download button view.
        val buttonDownload: View = activity.findViewById(R.id.buttonDownloadLifeInsurance)
        Download.saveFile(body, "Life_Insurance", activity, header, buttonDownload)
        view.hideProgress()
    }

    /**
     * Shows the same empty state as a missing plan, plus the error alert.
     */
    override fun onError(message: String) {
        view.showConstraint()
        view.hideComponentsHasData()
        view.hideProgress()
        view.setAlertError(message)
    }

    override fun onErrorDownload(message: String) {
        view.hideProgress()
        view.setAlertError(message)
    }
}
