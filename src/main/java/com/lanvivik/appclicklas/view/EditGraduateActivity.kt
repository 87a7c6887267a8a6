/*
 * Fills a form for editing one graduate record and hands every user action to the presenter, which
 * answers through the contract's view methods. onCreate builds the presenter and passes it
 * GraduateRouter.graduateUpdate; setupValeus then writes the record's dates, average and status
 * into the widgets. The date field, the file button and the update button all call presenter
 * methods, and activity results go back to the presenter too. The class's companion stores the
 * status as a spinner position, so that value is shared and outlives each instance. hideLoading
 * depends on showLoading having run first.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditGraduateContract
import com.lanvivik.appclicklas.model.Graduate
import com.lanvivik.appclicklas.presenter.EditGraduatePresenter
import com.lanvivik.appclicklas.router.GraduateRouter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.EditTextMask
import com.lanvivik.appclicklas.utils.Utils

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_edit_graduate.*

import java.util.Locale

class EditGraduateActivity : ToolbarActivity(), EditGraduateContract.View {

    /**
     * Set in onCreate before any listener is attached, so every click handler can use it.
     */
    private lateinit var presenter: EditGraduateContract.Presenter

    /**
     * Assigned only in showLoading, so calling hideLoading first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system after its process died, the studies data the studies screen set
        // is gone, as for IncludeGraduateActivity: the screen closes.
        if (!IncludeGraduateActivity.hasResponseGraduate) { finish(); return }

        setContentView(R.layout.activity_edit_graduate)

        // The "not found" text starts hidden, whatever visibility the layout gives it.
        textViewSendFileDeclarationEditGraduateNotFound.visibility = View.GONE

        // The presenter has to exist before presenter.onCreate runs, because that call may already
        // call back into setupValeus or the show/hide methods.
        presenter = EditGraduatePresenter(this, this)
        presenter.onCreate(GraduateRouter.graduateUpdate)

        Utils.setPushDownAnimation(buttonUpdateEditGraduate)

        buttonSelectFileDeclarationEditGraduate.setOnClickListener {

            buttonGetFilePressed()

        }

        buttonUpdateEditGraduate.setOnClickListener {

            buttonSendPressed()

        }

        editTextDateFinishEditGraduate.setOnClickListener {

            openDatePicker(editTextDateFinishEditGraduate)

        }

        // The mask keeps the average in the same "dd,d" shape that formattedAverage writes, so a
        // value loaded from the record and a value the user types look alike.
        editTextAvarageEditGraduate.addTextChangedListener(
            EditTextMask(editTextAvarageEditGraduate, "##,#")
        )

    }

    override fun toolbarInit() {

        initToolbar()
        textViewToolbar.text = getString(R.string.update_gradaute)

    }

    override fun setupValeus(graduate: Graduate) {

        textViewNivelEducationEditGraduate.text     = graduate.levalGraduate
        textViewDateStartEditGraduate.text          = ConvertDate().serverToDefault(graduate.dateStart)
        // The finish date sits in an EditText, unlike the start date, because the user changes it
        // through the date picker.
        editTextDateFinishEditGraduate.setText(ConvertDate().serverToDefault(graduate.dateFinish))
        textViewInstitutionNameEditGraduate.text    = graduate.college
        textViewStudyAreaEditGraduate.text          = graduate.areaGraduate
        editTextAvarageEditGraduate.setText(formattedAverage(graduate.avarage))

        // Only statusId "02", "03" and "04" set a position, so "03" gives 1. Any other code leaves
        // whatever index was stored before, even one from an earlier instance.
        when(graduate.statusId){

            "02"   ->  indexSpinnerStatusGraduate = 0
            "03"   ->  indexSpinnerStatusGraduate = 1
            "04"   ->  indexSpinnerStatusGraduate = 2

        }


    }

    override fun showConstraint(
        constrantLayout: ConstraintLayout,
        constrantLayout2: ConstraintLayout,
        constrantLayout3: ConstraintLayout
    ) {

        constrantLayout.visibility = View.VISIBLE
        constrantLayout2.visibility = View.VISIBLE
        constrantLayout3.visibility = View.VISIBLE

    }


    override fun hideConstraint(
        constrantLayout: ConstraintLayout,
        constrantLayout2: ConstraintLayout,
        constrantLayout3: ConstraintLayout
    ) {

        constrantLayout.visibility = View.GONE
        constrantLayout2.visibility = View.GONE
        constrantLayout3.visibility = View.GONE

    }

    override fun showSpinner(spinner: Spinner) {
        spinner.visibility = View.VISIBLE
        textViewStatusUpdateGraduate.visibility = View.VISIBLE
    }

    override fun hideSpinner(spinner: Spinner) {
        spinner.visibility = View.GONE
        textViewStatusUpdateGraduate.visibility = View.GONE
    }

    override fun openDatePicker(editText: EditText) {

        presenter.onOpenDatePicker(editText)

    }

    override fun buttonGetFilePressed() {

        presenter.onButtonGetFilePressed()

    }

    /**
     * Every result goes to the presenter with its request and result codes as they came, so the
     * presenter decides which result belongs to its file pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        presenter.onResultGetFile(requestCode, resultCode, data)

    }

    override fun showMessage(message: String) {
    }

    override fun buttonSendPressed() {
        // Both values go as raw text, so the average still carries the mask's comma, as in "08,5".
        presenter.onValidateFields(editTextDateFinishEditGraduate.text.toString(), editTextAvarageEditGraduate.text.toString())
    }

    override fun setErrorOnTextInputLayout(message: String, editText: EditText) {
        editText.error = message
    }

    override fun showAlertDialogSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showLoading() {

        // The context here is the activity itself, so the dialog is tied to this screen's window.
        this.let {

            // The dialog cannot be cancelled, so only hideLoading closes it. Each call replaces
            // the stored reference with the new dialog.
            this.alertDialog = SpotsDialog.Builder()
                .setContext(it)
                .setTheme(R.style.Custom2)
                .setCancelable(false)
                .build().apply {
                    show()
                }

        }

    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    // Writes the average as "dd,d", the shape of the field's mask; empty on null or a non-number.
    private fun formattedAverage(average: String?): String {

          try {

              return  average?.let {

                  // "8.5" becomes "08,5" and "8.25" rounds to "08,3"; a value the mask cannot
                  // hold, of three integer digits, is cut by the mask to its first three digits.
                  String.format(Locale.US, "%04.1f", it.toDouble()).replace(".", ",")

              } ?: run {

                  ""

              }

          }catch (e: Exception) {
              // A value that is not a number lands here and shows an empty field instead of
              // crashing the screen.
              return ""
          }

    }

    /**
     * Holds the status spinner's position outside any single instance, so it keeps its last value
     * across recreations of the screen.
     */
    companion object {

        var indexSpinnerStatusGraduate: Int = 0

    }



}
