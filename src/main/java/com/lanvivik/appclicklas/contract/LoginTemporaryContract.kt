/*
 * Declares a login by personal number and password, with the outcome reported as success, an error
 * message or a server-error message.
 */
package com.lanvivik.appclicklas.contract

interface LoginTemporaryContract {

    interface View : BaseContract.View {
        fun showAlertDialog(messageTitle: String)
    }

    interface Interactor {
        fun login(personalNumber: String, password: String)
    }

    interface InteractorOutput {
        fun onError(message: String)

        fun serverError(message: String)

        fun loginSuccess()
    }
}
