/*
 * Handles the start screen: it checks for an existing session and sends the user either to home or
 * to login. The interactor and router exist only after onViewCreated, so before that call
 * verifySession, onDestroy and the routing callbacks do nothing because of the safe calls.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.StartContract
import com.lanvivik.appclicklas.interactor.StartInteractor
import com.lanvivik.appclicklas.router.StartRouter

class StartPresenter(val view: StartContract.View?, private val activity: Activity): StartContract.Presenter, StartContract.InteractorOutput{

    private var interactor: StartContract.Interactor? = null
    private var router: StartContract.Router? = null

    override fun onViewCreated() {
        this.interactor = StartInteractor(this, activity)
        this.router = StartRouter(activity)
    }

    override fun onDestroy() {
        interactor?.onDestroy()
    }

    override fun verifySession() {
        interactor?.checkSession()
    }

    override fun onUserLogged() {
        router?.showHome()
    }

    override fun onNewUser() {
        router?.showLogin()
    }
}
