/*
 * Drives a login screen with three modes chosen by LoginActivity.loginType: DOCUMENT, TOKEN and
 * DEVELOPER. On construction it sets up the fields and button for the current mode. Each onLogin
 * method copies the typed text into a LoginRequest and checks the mode's required fields with
 * validateFields. Only if that check passes does it show loading and hand the request to
 * LoginInteractor. The interactor answers through the InteractorOutput callbacks, which always
 * hide loading and then either route through LoginRouter or show an error on the view.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LoginContract
import com.lanvivik.appclicklas.interactor.LoginInteractor
import com.lanvivik.appclicklas.network.bean.LoginRequest
import com.lanvivik.appclicklas.router.LoginRouter
import com.lanvivik.appclicklas.utils.Utils
import com.lanvivik.appclicklas.view.LoginActivity

/**
 * Because view is nullable, every view call is a safe call and is skipped when it is null; all
 * widgets are read straight from activity.
 */
class LoginPresenter(val view: LoginContract.View?,
                     val activity: Activity) : LoginContract.Presenter, LoginContract.InteractorOutput {

    //region Vars
    private val router: LoginContract.Router = LoginRouter(activity)
    /**
     * This presenter is passed as the interactor's output, so results arrive at loginSuccess,
     * loginTokenSuccess, loginError or serverError.
     */
    private val interactor: LoginInteractor = LoginInteractor(this, activity)
    //endregion

    init {
        // This runs during construction, so the activity's layout must already contain every id
        // used here; findViewById results are used without null checks.
        Utils.setPushDownAnimation(this.activity.findViewById<ImageView>(R.id.backArrow))
        Utils.setPushDownAnimation(this.activity.findViewById<Button>(R.id.login))
        this.activity.findViewById<TextView>(R.id.textError).visibility = View.GONE
        this.activity.findViewById<TextView>(R.id.textError).text = ""

        // All three optional inputs start hidden and the when below reveals only what the mode
        // needs: DOCUMENT shows document and birth date, DEVELOPER shows password, TOKEN relabels
        // the button, and any other mode leaves all hidden.
        this.activity.findViewById<TextInputLayout>(R.id.textInputLayoutDocument).visibility = View.GONE
        this.activity.findViewById<TextInputLayout>(R.id.textInputLayoutDateOfBirth).visibility = View.GONE
        this.activity.findViewById<TextInputLayout>(R.id.textInputLayoutPassword).visibility = View.GONE

        when (LoginActivity.loginType) {
            LoginActivity.Companion.LoginType.DOCUMENT -> {
                this.activity.findViewById<TextInputLayout>(R.id.textInputLayoutDocument).visibility = View.VISIBLE
                this.activity.findViewById<TextInputLayout>(R.id.textInputLayoutDateOfBirth).visibility = View.VISIBLE
            }
            LoginActivity.Companion.LoginType.TOKEN -> {
                this.activity.findViewById<Button>(R.id.login).text = this.activity.getString(R.string.send)
            }
            LoginActivity.Companion.LoginType.DEVELOPER -> {
                this.activity.findViewById<TextInputLayout>(R.id.textInputLayoutPassword).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    //region Button Events
    override fun onLoginDeveloper() {
        val request = LoginRequest()
        // The request is built before validation, so when validateFields rejects the input it is
        // simply dropped.
        request.personalNumber = this.activity.findViewById<EditText>(R.id.personalNumber).text.toString()
        request.password = this.activity.findViewById<EditText>(R.id.password).text.toString()

        if (validateFields())
        {
            this.view?.showLoading()
            this.interactor.loginDeveloper(request)
        }
    }

    override fun onLoginToken(){
        val request = LoginRequest()
        request.personalNumber = this.activity.findViewById<EditText>(R.id.personalNumber).text.toString()
        // The personal number is written to ValidateEmailPresenter's shared field before
        // validation, so that field is updated even when the check below fails.
        ValidateEmailPresenter.personalNumber = this.activity.findViewById<EditText>(R.id.personalNumber).text.toString()

        if (validateFields())
        {
            this.view?.showLoading()
            this.interactor.loginToken(request)
        }
    }

    override fun onLoginDocument() {
        val request = LoginRequest()
        request.personalNumber = this.activity.findViewById<EditText>(R.id.personalNumber).text.toString()
        request.document = this.activity.findViewById<EditText>(R.id.document).text.toString()
        request.birthDate = this.activity.findViewById<EditText>(R.id.dateOfBirth).text.toString()


        // For example, with personal number and document filled but birth date empty,
        // validateFields marks dateOfBirth and returns false, so no loading appears and the
        // interactor is not called.
        if (validateFields())
        {
            this.view?.showLoading()
            this.interactor.loginDocument(request)
        }
    }
    //endregion

    //region Interactor Delegate
    override fun loginSuccess() {
        this.view?.hideLoading()
        router.showHome()
    }

    override fun loginTokenSuccess() {
        this.view?.hideLoading()
        router.goToValideEmail()
    }

    /**
     * The message is shown as given, even if null; serverError below always shows a fixed text
     * instead.
     */
    override fun loginError(message: String?) {
        this.view?.hideLoading()
        this.view?.messageError(message)
    }

    override fun serverError() {
        this.view?.hideLoading()
        this.view?.messageError("Credenciales no válidas")
    }
    //endregion

    //region Helpers
    private fun validateFields(): Boolean {
        // Reset errors.
        this.activity.findViewById<TextView>(R.id.textError).visibility = View.GONE
        this.activity.findViewById<TextView>(R.id.textError).text = ""
        this.activity.findViewById<EditText>(R.id.personalNumber).error = null
        this.activity.findViewById<EditText>(R.id.document).error = null
        this.activity.findViewById<EditText>(R.id.dateOfBirth).error = null
        this.activity.findViewById<EditText>(R.id.password).error = null

        // Checks run in a fixed order and return at the first empty field, so only one field error
        // shows at a time; the mode is reread from LoginActivity.loginType on every call.
        when (LoginActivity.loginType) {
            LoginActivity.Companion.LoginType.DOCUMENT -> {
                if (this.activity.findViewById<EditText>(R.id.personalNumber).text.isNullOrEmpty()) {
                    this.activity.findViewById<EditText>(R.id.personalNumber).error = this.activity.getString(R.string.required_field)
                    return false
                }
                if (this.activity.findViewById<EditText>(R.id.document).text.isNullOrEmpty()) {
                    this.activity.findViewById<EditText>(R.id.document).error = this.activity.getString(R.string.required_field)
                    return false
                }
                if (this.activity.findViewById<EditText>(R.id.dateOfBirth).text.isNullOrEmpty()) {
                    this.activity.findViewById<EditText>(R.id.dateOfBirth).error = this.activity.getString(R.string.required_field)
                    return false
                }
            }
            LoginActivity.Companion.LoginType.TOKEN -> {
                if (this.activity.findViewById<EditText>(R.id.personalNumber).text.isNullOrEmpty()) {
                    this.activity.findViewById<EditText>(R.id.personalNumber).error = this.activity.getString(R.string.required_field)
                    return false
                }
            }
            LoginActivity.Companion.LoginType.DEVELOPER -> {
                if (this.activity.findViewById<EditText>(R.id.personalNumber).text.isNullOrEmpty()) {
                    this.activity.findViewById<EditText>(R.id.personalNumber).error = this.activity.getString(R.string.required_field)
                    return false
                }
                if (this.activity.findViewById<EditText>(R.id.password).text.isNullOrEmpty()) {
                    this.activity.findViewById<EditText>(R.id.password).error = this.activity.getString(R.string.required_field)
                    return false
                }
            }
            else -> {
            }
        }

        // Reached when every required field of the mode is filled, or when the mode matches none
        // of the three cases, which require nothing.
        return true
    }
    //endregion
}
