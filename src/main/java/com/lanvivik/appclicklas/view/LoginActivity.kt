/*
 * Shows a login form whose button calls one of three presenter login methods, chosen by the static
 * loginType, which must be set before the screen is used; with no type set, the tap does nothing.
 * The presenter is built with this activity. The LoginContract.View methods below show and hide a
 * spinner dialog and show an error text.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LoginContract
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.presenter.LoginPresenter
import com.lanvivik.appclicklas.utils.DatePickerFunction
import dmax.dialog.SpotsDialog

class LoginActivity: ToolbarActivity(), LoginContract.View {

    companion object {
        enum class LoginType {
            DOCUMENT, TOKEN , DEVELOPER
        }
        /**
         * Static, so it keeps its value after this activity is gone and between launches; null
         * makes the login button ignore taps.
         */
        var loginType: LoginType? = null
    }
    private var alertDialog: AlertDialog? = null
    private lateinit var presenter: LoginContract.Presenter
    private lateinit var preferences: SharedPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        preferences = SharedPreferencesManager.getPreferences(this)
        presenter = LoginPresenter(this, this)

        // Tapping the date-of-birth field opens a date picker, which is handed that same field.
        findViewById<EditText>(R.id.dateOfBirth).setOnClickListener { DatePickerFunction.openDataPicker(this,findViewById(R.id.dateOfBirth))}
        findViewById<ImageView>(R.id.backArrow).setOnClickListener { onBackPressed() }
        // The when maps each LoginType to one presenter call, e.g. TOKEN calls onLoginToken; the
        // else branch only catches null.
        findViewById<Button>(R.id.login).setOnClickListener {

            when (loginType) {
                LoginType.DOCUMENT -> presenter.onLoginDocument()
                LoginType.TOKEN -> presenter.onLoginToken()
                LoginType.DEVELOPER -> presenter.onLoginDeveloper()
                else -> return@setOnClickListener
            }
        }
    }

    override fun showLoading() {
        val auxAlertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Loading).build()
        if(auxAlertDialog.isShowing) {
            auxAlertDialog.dismiss()
        }
        auxAlertDialog.show()
        // Kept so that hideLoading dismisses the dialog shown most recently.
        alertDialog = auxAlertDialog
    }

    override fun hideLoading() {
        // Does nothing when showLoading has not run yet.
        alertDialog?.dismiss()
    }

    override fun messageError(message: String?) {
        // No code in this class hides the error text again once it is shown.
        findViewById<TextView>(R.id.textError).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textError).text = message
    }

}
