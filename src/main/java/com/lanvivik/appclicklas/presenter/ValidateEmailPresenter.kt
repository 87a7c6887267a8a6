/*
 * Handles token login after email validation. sendCode checks the code, then puts it, together
 * with the shared personalNumber, into one reused LoginRequest and asks the interactor to log in.
 * The callbacks hide the loading state and then either route home or show an error.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.widget.Button

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.ValideEmailContract
import com.lanvivik.appclicklas.interactor.ValidateEmailInteractor
import com.lanvivik.appclicklas.network.bean.LoginRequest
import com.lanvivik.appclicklas.router.ValidateEmailRouter
import com.lanvivik.appclicklas.utils.Utils
import com.lanvivik.appclicklas.utils.Validator

class ValidateEmailPresenter constructor(val view: ValideEmailContract.View?, val activity: Activity): ValideEmailContract.Presenter, ValideEmailContract.InteractorOutput{

    companion object {
        /**
         * Shared by every instance and read on each sendCode, so it must be set before a code is
         * sent.
         */
        var personalNumber: String? = null
    }

    private val loginRequest = LoginRequest()

    val router = ValidateEmailRouter(activity)
    val interactor = ValidateEmailInteractor(this, activity)

    /**
     * Looks the button up in the activity, so the presenter must be created after the layout
     * holding that button is set.
     */
    init { Utils.buttonEffect(activity.findViewById<Button>(R.id.loginToken)) }


    override fun sendCode(code: String) {

        if (Validator.isEmpty(code)){
            view?.showError()
            return
        }else {
            loginRequest.personalNumber = personalNumber
        }

        loginRequest.password = code

        view?.showLoading()
        interactor.loginToken(loginRequest)
    }

    override fun loginSuccess() {
        view?.hideLoading()
        router?.showHome()
    }

    override fun loginError(message: String) {
        view?.hideLoading()
        view?.messageError(message)
    }

    override fun serverError() {
        view?.hideLoading()
        view?.messageError("C\u00f3digo no v\u00e1lido")
    }

}
