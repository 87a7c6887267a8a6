/*
 * Fetches the login SSO data and shows it in a web view. getLoginSSOData starts loading and asks
 * the interactor to fetch. The success callback hands the URL to the view and the error callback
 * shows the message. goToHome routes through LoginWebviewRouter.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.LoginWebviewContract
import com.lanvivik.appclicklas.interactor.LoginWebviewInteractor
import com.lanvivik.appclicklas.router.LoginWebviewRouter

class LoginWebviewPresenter(val activity: Activity,
                            val view: LoginWebviewContract.View?) : LoginWebviewContract.Presenter, LoginWebviewContract.InteractorOutput {
    //region Vars
    private lateinit var interactor: LoginWebviewContract.Interactor
    private val router: LoginWebviewRouter = LoginWebviewRouter(activity)
    //endregion

    override fun getLoginSSOData() {
        // The interactor is lateinit and created only here, so each call builds a new one; no
        // other method uses it.
        interactor = LoginWebviewInteractor(activity, this)

        this.view?.showLoading()
        interactor.fetchLoginSSOData()
    }

    override fun onGetLoginSSODataSuccess(url: String) {
        this.view?.hideLoading()
        this.view?.initWebview(url)
    }

    override fun onGetLoginSSODataError(message: String) {
        this.view?.hideLoading()
        this.view?.showMessageError(message)
    }

    override fun goToHome() {
        router.goToHome()
    }
}
