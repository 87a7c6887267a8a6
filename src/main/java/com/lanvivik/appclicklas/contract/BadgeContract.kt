/*
 * Declares the contract for sending a badge request. The Presenter validates the credential
 * number, loads the request spinner and drives the work-center search. The Interactor sends the
 * BadgeRequest and fetches reasons and subareas. The Router opens the work-center list. Interactor
 * methods return nothing, so results come back through the InteractorOutput callbacks, which
 * inherit the shared onError.
 */
package com.lanvivik.appclicklas.contract

import android.widget.EditText

import com.lanvivik.appclicklas.network.bean.BadgeRequest
import com.lanvivik.appclicklas.network.bean.Subareas

import java.util.ArrayList

interface BadgeContract {

    interface Interactor {
        fun sendRequestBadge(badgeRequest: BadgeRequest)
        fun getReasonsAndSubAreas()
    }

    interface InteractorOutput: BaseContract.InteractorOutput{
        fun onSuccess(message : String)
        fun onSuccessGetBadges()
        fun onErrorSendBadges(message : String)
    }

    interface Presenter {
        fun onValidateField(numberCredential: String): Boolean
        fun createListWorkCenterSelected()
        fun onLoadSpinnerRequestCredential()
        /**
         * Receives the subareas the user picked. Router.goToListWorkCenter takes the same
         * ArrayList<Subareas> type, so the list can be passed on without conversion.
         */
        fun onSearchWorkSearchPressed(subAreasSelected: ArrayList<Subareas>)
        fun onCreateView()
    }

    interface View: BaseContract.View, BaseContract.Alert {
        fun buttonSendPressed()
        fun searchWorkSearchPressed()
        fun showConstraintLayout()
        fun hideConstraintLayout()
        fun showElements()
        fun hideElements()
        fun showAlertHelp()
        fun showErrorMessage(message: String)
        fun hideSpotLoading()
        fun showSpotLoading()
        fun toolbarInit()
        fun setErrorOnTextInputLayout(message: String, editText: EditText)
        fun setupImageProfile()
        fun showAlertDialogErrorNoFinish(value: String)
    }

    interface Router {
        fun goToListWorkCenter(list: ArrayList<Subareas>)
    }
}
