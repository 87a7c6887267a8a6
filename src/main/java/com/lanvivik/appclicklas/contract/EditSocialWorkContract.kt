/*
 * Declares the social-work edit contract. The Interactor loads the works list, downloads a file by
 * country and type, and sends an EditSocialWorkRequest. InteractorOutput reports the works, a
 * download with its body, headers and type, a BaseResponse, or an error. The View fills its fields
 * and a spinner, lists Dependent family members and marks fields as required. onErrorFinish and
 * showAlertErrorAndFinish form an error path apart from onError and showAlertError.
 */
package com.lanvivik.appclicklas.contract

import android.widget.EditText

import com.lanvivik.appclicklas.network.bean.BaseResponse
import com.lanvivik.appclicklas.network.bean.Dependent
import com.lanvivik.appclicklas.network.bean.EditSocialWorkRequest
import com.lanvivik.appclicklas.network.bean.EditSocialWorkResponseWorks
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse

import java.util.ArrayList

import okhttp3.Headers
import okhttp3.ResponseBody

interface EditSocialWorkContract {

    interface View {
        fun toolbarInit()
        fun setup()
        fun warningViewSetup()
        fun getIntentValues()
        fun fillFields(response: SocialWorkResponse)
        fun fillSpinner(works: EditSocialWorkResponseWorks)
        fun setupRecyclerView(family: ArrayList<Dependent>)
        /**
         * The required flag lets the same method both set and clear whether the given EditText is
         * mandatory.
         */
        fun fieldRequired(editText: EditText, required: Boolean)
        fun onClickEditSocialWork()
        fun showProgressBar()
        fun hideProgressBar()
        fun showLoading()
        fun hideLoading()
        fun showAlertErrorAndFinish(message: String)
        fun showAlertSuccess(message: String)
        fun showAlertError(message: String)
        fun showConstraint()
        fun hideConstraint()
        fun showSuccessAlert(message: String)
        fun showSpotLoading()
        fun hideSpotLoading()
    }

    interface Presenter {
        fun onButtonGetFilePressed()
        fun onCreateView()
        fun onClickDownload(country: String, type: String)
        fun createSocialWorkRequest(request: EditSocialWorkRequest)
    }

    interface Interactor {
        fun getWorks()
        fun download(country: String, type: String)
        fun requestSocialWork(request: EditSocialWorkRequest)
    }

    interface InteractorOutput {
        fun onSuccessGetWorks(response: EditSocialWorkResponseWorks)
        fun onError(message: String)
        fun onDownloadSuccess(download: ResponseBody, headers: Headers, type: String)
        fun onSuccessRequest(response: BaseResponse)
        fun onErrorFinish(message: String)
    }
}
