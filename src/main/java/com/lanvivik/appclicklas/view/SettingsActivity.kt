/*
 * Shows the settings screen: it fills in the app version, wires the toolbar, the logout button and
 * a hidden tap counter, and passes itself to SettingsPresenter as its view. The presenter reaches
 * the screen back only through the showLoading and hideLoading overrides, which share the single
 * alertDialog field.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BaseContract
import com.lanvivik.appclicklas.contract.SettingsContract
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.presenter.SettingsPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : ToolbarActivity(), SettingsContract.View, BaseContract.View {

    private lateinit var presenter: SettingsContract.Presenter
    private lateinit var preferences: SharedPreferencesManager
    private lateinit var alertDialog: AlertDialog
    // Starts at 10 and goes down by one per tap. The dialog opens on the eleventh tap, when the
    // value is already 0, and then the counter goes back to 10.
    var contEasterEgg: Int = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // The version number is fixed here and formatted into the version_app string resource.
        val appVersion = String.format(
            getString(R.string.version_app),
            "1.3.1"
        )
        textViewVersionApp.text = appVersion

        // The activity is passed twice because it serves as both the context and the contract
        // view.
        presenter = SettingsPresenter(this, this)
        preferences = SharedPreferencesManager.getPreferences(this)
        toolbarInit()


        buttonLogoutApp.setOnClickListener {
            logout()
        }

        // Every tap counts down; once the counter reaches zero the hidden dialog is shown
        constraintEasterEgg.setOnClickListener {

            if (contEasterEgg == 0) {
                AlertDialogFunctions.alertDialogEasterEgg(this)
                contEasterEgg = 10
            } else {
                contEasterEgg--
            }
        }

    }

    override fun toolbarInit() {
        initToolbar()
        textViewToolbar.text = getString(R.string.setting)
        buttonLogoutApp.visibility = View.VISIBLE

    }

    private fun logout() {
        // Logout is not done here: the dialog gets the presenter and acts on the user's choice.
        AlertDialogFunctions.showAlertDialogLogout(this, presenter)
    }

    override fun showLoading() {
        // Each call builds a new dialog and overwrites the field, so hideLoading closes only the
        // latest one.
        alertDialog = SpotsDialog.Builder()
            .setContext(this)
            .setTheme(R.style.CustomLogout)
            .build()

        alertDialog.show()
    }

    override fun hideLoading() {
        // alertDialog is lateinit, so calling this before showLoading throws.
        alertDialog.dismiss()
    }

}
