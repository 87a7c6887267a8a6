/*
 * Declares the bank-data edit form. The View starts from a BankDataResponse and loads the bank and
 * account-type spinners and a file picker. The Presenter validates the cbu, and the Interactor
 * sends a BankDataRequest. InteractorOutput adds onSuccessEditBankData to the inherited onError,
 * and the Router goes back to the bank-data screen.
 */
package com.lanvivik.appclicklas.contract

import android.content.Intent
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.network.bean.BankDataRequest
import com.lanvivik.appclicklas.network.bean.BankDataResponse

interface EditBankDataContract {

    interface Interactor {
        fun updateBankData(bankData: BankDataRequest)
    }

    interface InteractorOutput: BaseContract.InteractorOutput{
        fun onSuccessEditBankData(message: String)
    }

    interface View: BaseContract.View, BaseContract.ViewMessage, BaseContract.Alert{
        fun getSubstring(cbu: String)
        fun setErrorOnTextInputLayout(message: String, editText: EditText)
        fun buttonSendPressed()
        fun setupValeus(bankDataResponse: BankDataResponse)
        fun loadSpinnerBank(bankDataResponse: BankDataResponse)
        fun loadSpinnerAccountType(bankDataResponse: BankDataResponse)
        fun buttonGetFilePressed()
        fun hideButtonEdit()
        fun showConstraintSendFile(constrantLayout: ConstraintLayout)
        fun hideConstraintSendFile(constrantLayout: ConstraintLayout)
        fun toolbarInit()
    }

    interface Presenter {
        /**
         * Only the cbu value is passed in, so it is the only field this check can see.
         */
        fun onValidateFields(cbu: String): Boolean
        fun onLoadSpinnerBank(bankDataResponse: BankDataResponse)
        fun onLoadSpinnerTypeAccont(bankDataResponse: BankDataResponse)
        fun onButtonGetFilePressed()
        fun onResultGetFile(requestCode: Int,  resultCode: Int, data: Intent?)
        fun onCreate(bankDataResponse: BankDataResponse)
    }

    interface Router {
        fun backToBankData()
    }
}
