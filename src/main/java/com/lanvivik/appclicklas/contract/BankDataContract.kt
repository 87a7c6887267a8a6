/*
 * Declares the bank-data screen contract. Presenter.onCreate and Interactor.getBankData begin the
 * flow, and InteractorOutput reports a BankDataResponse, an error message or a separate
 * nullInformation case. This InteractorOutput does not extend BaseContract.InteractorOutput, so it
 * declares its own onError.
 */
package com.lanvivik.appclicklas.contract

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.network.bean.BankDataResponse

interface BankDataContract {

    interface View: BaseContract.View{
        fun showErrorMessage(message: String)
        fun hideConstraint(constrantLayout: ConstraintLayout)
        fun showConstraint(constrantLayout: ConstraintLayout)
        fun setupValues(bankDataResponse: BankDataResponse)
        fun enableEditButton()
        fun disableEditButton()
        fun toolbarInit()
        fun showButton()
        fun includeBankData()
        fun showUserEmpty(constrantLayout: ConstraintLayout)
    }

    interface Presenter {
        fun onCreate()

    }

    interface Interactor {
        fun getBankData()
    }

    interface InteractorOutput {
        fun onSuccesBankData(bankDataResponse: BankDataResponse)
        fun onError(message: String)
        fun nullInformation()
    }

    interface Router {
        fun goToEditBankData()
    }
}
