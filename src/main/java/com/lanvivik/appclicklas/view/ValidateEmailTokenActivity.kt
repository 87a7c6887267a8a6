/*
 * Takes the token the user types and passes it to the presenter for checking. The presenter
 * reports back through this view. It can flag an empty field, show or hide a non-cancelable
 * loading dialog, and show a server message under the field. The back arrow only closes the
 * activity.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.ValideEmailContract
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.presenter.ValidateEmailPresenter
import dmax.dialog.SpotsDialog

class ValidateEmailTokenActivity : AppCompatActivity(), ValideEmailContract.View {
    private lateinit var preferences: SharedPreferencesManager
    private lateinit var presenter: ValideEmailContract.Presenter
    private lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate_email_token)
        preferences = SharedPreferencesManager.getPreferences(this)
        presenter = ValidateEmailPresenter(this, this)
        findViewById<ImageView>(R.id.backArrow).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.loginToken).setOnClickListener {
            sendCode()
        }
    }

    override fun showError() {
        findViewById<EditText>(R.id.codeToken).error = getString(R.string.required_field)
    }

    /**
     * Each call builds and shows a new dialog and keeps only the latest one in alertDialog.
     */
    override fun showLoading() {
        alertDialog = SpotsDialog.Builder().setContext(this)
            .setTheme(R.style.Custom2)
            .setCancelable(false)
            .build()
        alertDialog.show()
    }

    /**
     * Only the dialog from the latest showLoading call is dismissed. Because alertDialog is
     * lateinit, calling this before any showLoading throws.
     */
    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun messageError(message: String) {
        val textErrorToken = findViewById<TextView>(R.id.textErrorToken)
        textErrorToken.text = message
        textErrorToken.visibility = View.VISIBLE
    }

    private fun sendCode() {
        // The raw field text is sent as typed, even if it is empty.
        presenter.sendCode(findViewById<EditText>(R.id.codeToken).text.toString())
    }
}
