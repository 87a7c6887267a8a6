/*
 * Declares the life-insurance screen contract. The Interactor fetches the policy data and
 * downloads a document, and the InteractorOutput reports each with a success callback and an error
 * callback. A successful download hands over a raw OkHttp ResponseBody together with its Headers,
 * and the consumer must read and then close that body.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.LifeInsuranceResponseData

import okhttp3.Headers
import okhttp3.ResponseBody

interface LifeInsuranceContract {

    interface View {
        fun showConstraint()
        fun hideConstraint()
        fun toolbarInit()
        fun setup()
        fun warningViewSetup()
        fun hideComponentsHasData()
        fun showComponentsHasData()
        fun showProgress()
        fun hideProgress()
        fun setAlertError(message: String)
        fun fillFields(data: LifeInsuranceResponseData)
    }

    interface Presenter {
        fun onCreateView()
        fun callDownload()
    }

    interface Interactor {
        fun getLifeInsurance()
        fun downloadLifeInsurance()
    }

    interface InteractorOutput {
        fun onSuccessLifeInsurance(data: LifeInsuranceResponseData)
        fun onError(message: String)
        fun onSuccessDownload(body: ResponseBody, headers: Headers)
        fun onErrorDownload(message: String)
    }
}
