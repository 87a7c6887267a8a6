/*
 * Screen for the family group, or dependents, list. onCreate builds the presenter and calls its
 * onCreate, and the presenter then drives the view through the contract: toolbar add button,
 * progress bar, result dialogs, delete confirmation and a modal spot loading dialog. alertDialog
 * holds the spot dialog between showSpotLoading and hideSpotLoading.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FamilyGroupContract
import com.lanvivik.appclicklas.presenter.FamilyGroupPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_family_group.*

/*********************/
/*  Grupo familiar   */
/*********************/

class FamilyGroupActivity : ToolbarActivity(), FamilyGroupContract.View {

    private lateinit var presenter: FamilyGroupContract.Presenter
    // Set only by showSpotLoading, so calling hideSpotLoading first throws
    // UninitializedPropertyAccessException. Each show replaces the reference, so only the latest
    // dialog can be dismissed here.
    private lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_group)
        presenter = FamilyGroupPresenter(this, this)
        presenter.onCreate()
    }

    override fun toolbarInit() {
        super.initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.family_group)
    }

    // The add button has no visibility set in this file until the presenter calls this method.
    override fun showAddButton() {
        buttonAddDependentsToolbar.visibility = View.VISIBLE
    }

    override fun showErrorMessage(message: String) {
        AlertDialogFunctions.alertDialogErrorFinish(this, message)
    }

    override fun showLoading() {
        progressBarFamilyGroup.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBarFamilyGroup.visibility = View.GONE
    }

    override fun showAlertDialogSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showAlertDialogDeleteDependent() {
        // The presenter is handed to the confirmation dialog so the user's choice can go back to
        // it.
        AlertDialogFunctions.showAlertDialogDeleteDependents(this, presenter)
    }

    override fun showSpotLoading() {
        // A new dialog is built on every call, using the Custom2 style.
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom2).build()
        alertDialog.show()
    }

    override fun hideSpotLoading() {
        alertDialog.dismiss()
    }

}
