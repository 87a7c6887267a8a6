/*
 * Screen for the user's courses, or education. It has the same presenter-driven structure as the
 * family group screen: onCreate builds GraduatePresenter and calls onCreate, and the presenter
 * then calls back for the add button, dialogs and loading indicators. The success dialog uses
 * alertDialogSuccessNotFinish, not alertDialogSuccess as the family group screen does.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.GraduateContract
import com.lanvivik.appclicklas.presenter.GraduatePresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_graduate.*

/*********************/
/*     Formação      */
/*********************/

class GraduateActivity : ToolbarActivity(), GraduateContract.View {

    private lateinit var presenter: GraduateContract.Presenter
    // Set only in showLoadingSpot; calling hideLoadingSpot first throws
    // UninitializedPropertyAccessException.
    private lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_graduate)
        presenter = GraduatePresenter(this, this)
        presenter.onCreate()
    }

    override fun toolbarInit() {
        super.initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.studies)
    }

    override fun showAddButton() {
        buttonAddGraduationToolbar.visibility = View.VISIBLE
    }

    override fun showErrorMessage(message: String) {
        AlertDialogFunctions.alertDialogErrorFinish(this, message)
    }

    override fun showAlertDialogDeleteCourse() {
        // Passes the presenter so the delete confirmation can report back to it.
        AlertDialogFunctions.showAlertDialogDeleteCourse(this, presenter)
    }

    override fun showAlertDialogSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccessNotFinish(this, message)
    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showLoadingSpot() {
        // A fresh Custom2-styled dialog on each call replaces the previous reference.
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom2).build()
        alertDialog.show()
    }

    override fun hideLoadingSpot() {
        alertDialog.dismiss()
    }

    override fun showLoading() {
        progressBarGraduate.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBarGraduate.visibility = View.GONE
    }

}
