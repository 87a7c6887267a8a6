/*
 * Splits the startup session check into two outcomes: checkSession answers through onNewUser or
 * onUserLogged, which match the router's showLogin and showHome.
 */
package com.lanvivik.appclicklas.contract

interface StartContract {

    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter {

        fun verifySession()
    }

    interface Interactor : BaseContract.Interactor {

        fun checkSession()
    }

    interface InteractorOutput {

        fun onNewUser()
        fun onUserLogged()
    }

    interface Router {

        fun showLogin()
        fun showHome()
    }
}
