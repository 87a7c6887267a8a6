/*
 * Declares the SSO web login: the Interactor fetches the login data, success delivers a URL, and
 * the View loads that URL into a web view with loading and error states.
 */
package com.lanvivik.appclicklas.contract

interface LoginWebviewContract {

    interface View {
        fun initWebview(url: String)
        fun showLoading()
        fun hideLoading()
        fun showMessageError(message: String)
    }

    interface Presenter {
        fun goToHome()
        fun getLoginSSOData()

    }

    interface Router {
        fun goToHome()
    }

    interface Interactor {
        fun fetchLoginSSOData()
    }

    interface InteractorOutput {
        fun onGetLoginSSODataSuccess(url: String)
        fun onGetLoginSSODataError(message: String)
    }
}
