/*
 * Declares login by developer, document or token, each a Presenter method paired with an
 * Interactor call that takes a LoginRequest. Token login has its own success callback, and the
 * Router leads either to email validation or to home.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.LoginRequest

interface LoginContract {

    interface View : BaseContract.View {
        fun messageError(message: String?)
    }

    interface Presenter {
        fun onLoginDeveloper()

        fun onLoginDocument()

        fun onLoginToken()
    }

    interface Interactor {
        fun loginDeveloper(developer: LoginRequest)

        fun loginDocument(document: LoginRequest)

        fun loginToken(token: LoginRequest)
    }

    interface InteractorOutput {
        fun loginSuccess()

        fun loginTokenSuccess()

        fun loginError(message: String?)

        fun serverError()
    }

    interface Router {
        fun goToValideEmail()

        fun showHome()
    }
}
