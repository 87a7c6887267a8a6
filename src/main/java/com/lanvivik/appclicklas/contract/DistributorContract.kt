/*
 * Declares the distributor screen contract for monthly consumption data and file downloads. The
 * Interactor loads or creates monthly consumption and downloads the distributor, birthday, Sop and
 * Smk files. downloadSop and downloadSmk need a file id, which getSopFileId and getSmkFileId fetch
 * and which arrives through onSuccessSopFileId and onSuccessSmkFileId. The Presenter's downloadSop
 * and downloadSmk take no id, so the implementation must keep the fetched ids between calls.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.FileIdResponse
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionRequest
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionResponse

import okhttp3.Headers
import okhttp3.ResponseBody

interface DistributorContract {

    interface Interactor {
        fun getMonthlyConsumption()
        fun downloadDistributor()
        fun createMonthlyConsumption(monthlyRequest: MonthlyConsumptionRequest)
        fun downloadBirthday()
        fun downloadSop(fileId: Int)
        fun getSopFileId()
        fun getSmkFileId()
        fun downloadSmk(fileId: Int)

    }

    /**
     * Does not extend BaseContract.InteractorOutput; its onError adds the changeView flag.
     */
    interface InteractorOutput {
        fun onSuccessDistributorData(distributor: MonthlyConsumptionResponse)
        /**
         * Gives the raw body, headers and the file name to save it under.
         */
        fun onSuccessDownload(download: ResponseBody, headers: Headers, nameFile: String)
        /**
         * The changeView flag is true for data load errors and false for download errors.
         */
        fun onError(message: String, changeView: Boolean)
        fun onCreateSuccess()
        fun onSuccessSopFileId(fileIds: FileIdResponse)
        fun onSuccessSmkFileId(fileIds: FileIdResponse)

    }

    interface Presenter {
        fun onCreateView()
        fun onResumeView()
        fun downloadDistributor()
        fun createMonthlyConsumption(monthlyRequest: MonthlyConsumptionRequest)
        fun downloadBirthday()
        fun downloadSop()
        fun downloadSmk()
    }

    interface View {
        fun hideProgressBar()
        fun setup()
        fun showProgressBar()
        fun fillFields(distributor: MonthlyConsumptionResponse)
        fun showAlertError(message: String)
        fun showAlertSuccess()
        fun toolbarInit()
        fun warningViewSetup()
    }
}
