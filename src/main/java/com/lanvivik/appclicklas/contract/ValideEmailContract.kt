/*
 * Sends a verification code and logs in. The presenter receives the raw code, but the interactor
 * takes a LoginRequest, so the presenter has to build the request. Results come back as
 * loginSuccess, as loginError with a message, or as serverError without one.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.LoginRequest

interface ValideEmailContract {

    interface Presenter {

        fun sendCode(code: String)
    }

    interface View : BaseContract.View {

        fun showError()
        fun messageError(message: String)
    }

    interface Router {

        fun showHome()
    }

    interface Interactor {

        fun loginToken(loginRequest: LoginRequest)
    }

    interface InteractorOutput {

        fun serverError()
        fun loginSuccess()
        fun loginError(message: String)
    }
}
