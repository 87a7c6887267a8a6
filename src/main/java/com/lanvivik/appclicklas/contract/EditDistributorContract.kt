/*
 * Declares the distributor edit contract. The View is filled from a DistributorResponse, the
 * Router opens a search list with an ArrayList of Distributor, and updateFields takes a single
 * chosen Distributor. The Interactor submits a request by distributorId and downloads a file.
 * InteractorOutput reports success, the file body with its headers, or an error with a changeView
 * flag.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.network.bean.DistributorResponse

import java.util.ArrayList

import okhttp3.Headers
import okhttp3.ResponseBody

interface EditDistributorContract {

    interface Interactor {
        fun createDistributorRequest(distributorId: Int)
        fun downloadFile()
    }

    interface InteractorOutput {
        fun onSuccessDownloadFile(download: ResponseBody, headers: Headers)
        fun onError(message: String, changeView: Boolean)
        fun onSuccessRequest()
    }

    interface Presenter{
        fun onCreateView()
        fun downloadFile()
        fun onClickEditDistributor(distributorId: Int)
        fun goToSearchList(distributors: ArrayList<Distributor>)
    }

    interface View: BaseContract.View {
        fun toolbarInit()
        fun showAlertError(message: String)
        fun warningViewSetup()
        fun setup()
        fun fillFields(distributorResponse: DistributorResponse)
        fun getValuesIntent()
        fun updateFields(distributor: Distributor)
    }

    interface Router {
        fun goToSearchList(distributors: ArrayList<Distributor>)
    }
}
