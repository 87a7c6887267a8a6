/*
 * Declares the personal data screen: the Interactor loads a PersonalDataResponse, and the output
 * tells apart success, an error message and an empty user through userEmpty. The View can show,
 * enable or disable an edit button, and the Router opens the edit screen.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.PersonalDataResponse

interface PersonalDataContract {

    interface View : BaseContract.View {
        fun disableEditButton()
        fun enableEditButton()
        fun showErrorMessage(message: String)
        fun setupValues(user: PersonalDataResponse)
        fun toolbarInit()
        fun showEditButton()
        fun showConstraint()
        fun showUserEmpty()
        fun hideConstraint()
    }

    interface Presenter {
        fun onCreate()
        fun getDataUser()
    }

    interface Router {
        fun goToEditPersonalData()
    }

    interface Interactor {
        fun getDataUser()
    }

    interface InteractorOutput {
        fun getDataUserSuccess(data: PersonalDataResponse)
        fun onError(message: String)
        fun userEmpty()
    }
}
