/*
 * Shows a form for adding a graduate's education record and passes its actions to an
 * IncludeGraduatePresenter, which is given this activity both as context and as its
 * IncludeGraduateContract.View. Course data comes from the companion's getResponseGraduate, which
 * the opening screen must set: onCreate hands it to the presenter to fill the spinners, and the
 * institution search dialog reuses it. On save, the field texts are read, the average's decimal
 * comma is turned into a dot, and the presenter validates everything. File picking also goes
 * through the presenter, and the picker's result comes back through onActivityResult.
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.IncludeGraduateContract
import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.presenter.IncludeGraduatePresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.EditTextMask
import com.lanvivik.appclicklas.utils.Utils
import dmax.dialog.SpotsDialog
import android.app.AlertDialog
import kotlinx.android.synthetic.main.activity_include_graduate.*

class IncludeGraduateActivity : ToolbarActivity(),IncludeGraduateContract.View {

    // Holds the loading dialog built by showLoading; hideLoading dismisses whatever is stored
    // here, so calling hideLoading before showLoading has ever run reads an unset lateinit and
    // throws.
    private lateinit var alertDialog:AlertDialog
    private lateinit var presenter: IncludeGraduateContract.Presenter

    // Shared through the companion object, so both values outlive this screen, and whichever
    // screen opens it must set getResponseGraduate first; without it, as when the system restores
    // this screen after its process died, onCreate closes the screen.
    companion object{
        lateinit var getResponseGraduate: CoursesResponse
        /**
         * Reset to the "no college selected" string on every onCreate, after the presenter has
         * received the response; because it lives in the companion, that reset is what clears a
         * name left over from an earlier visit.
         */
        lateinit var institutionName:String
        /**
         * Checks the lateinit field by reference, so it answers without reading the field and
         * cannot throw.
         */
        val hasResponseGraduate get() = ::getResponseGraduate.isInitialized

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning right after finish keeps the layout, the presenter and every listener from
        // being set up against an unset response.
        if (!hasResponseGraduate) { finish(); return }
        // The synthetic view references used below resolve against this layout, so this call has
        // to come before any of them.
        setContentView(R.layout.activity_include_graduate)
        //Se ocultan todos los layouts de nivel educativo
        this.hideAllConstaints()
        //Instanciando el presenter
        presenter = IncludeGraduatePresenter(this, this)
        //Se envia la respuesta con los datos para llenar los spinners
        presenter.onCreate(getResponseGraduate)
        //Asignando nombre de institucion en una variable global con id encontrada en los strings
        institutionName = getString(R.string.no_college_select)
        //dejamos la informacion del archivo declaracion en gone
        textViewSendFileDeclarationNotFound.visibility = View.GONE
        // Both date fields open the same picker, and each passes its own EditText so the presenter
        // knows which field to fill.
        editTextAddGraduateDateStart.setOnClickListener {
            this.openDatePicker(editTextAddGraduateDateStart)
        }
        editTextAddGraduateDateFinish.setOnClickListener {
            this.openDatePicker(editTextAddGraduateDateFinish)
        }
        textViewClickHereAddInstitution.setOnClickListener {
            this.showAlertDialogAddInstitution()
        }
        // The search dialog gets the same shared response that the spinners were filled from.
        relativeLayoutSearchInstituteAddGraduate.setOnClickListener {
            this.showAlertDialogSearhInstitution(getResponseGraduate)
        }
        buttonSelectFileDeclarationGraduate.setOnClickListener{
            this.buttonGetFilePressed()
        }
        Utils.setPushDownAnimation(buttonSaveAddGraduate)
        buttonSaveAddGraduate.setOnClickListener{
            this.buttonAddPressed()
        }
        // The mask formats the average with a decimal comma as it is typed; buttonAddPressed later
        // swaps that comma for a dot.
        editTextAddGraduateAvarage.addTextChangedListener(EditTextMask(editTextAddGraduateAvarage,"##,#"))
    }

    override fun toolbarInit() {
        this.initToolbar()
        textViewToolbar.text = getString(R.string.add_gradaute)
    }

    override fun hideButtonAdd() {
        buttonAddGraduationToolbar.visibility = View.GONE
    }

    override fun hideAllConstaints() {
        constraintLayoutPrimaryEducation.visibility = View.GONE
        constraintLayoutUniversity.visibility = View.GONE
        constrantLayoutSecondary.visibility = View.GONE
        constraintLayoutDeclaration.visibility = View.GONE
    }

    // Every section starts hidden in onCreate, and this is the only method here that makes one
    // visible again.
    override fun showConstraintLayout(constrantLayout: ConstraintLayout) {
        constrantLayout.visibility = View.VISIBLE
    }

    override fun loadSpinnerLevelEducation(coursesResponse: CoursesResponse) {
        presenter.onLoadSpinnerLevelEducation(coursesResponse)
    }

    override fun loadSpinnerStudyArea(coursesResponse: CoursesResponse) {
        presenter.onLoadSpinnerStudyArea(coursesResponse)
    }

    override fun loadSpinnerStatusEducation(coursesResponse: CoursesResponse) {
        presenter.onLoadSpinnerStatusEducation(coursesResponse)
    }

    override fun openDatePicker(editText: EditText) {
        presenter.onOpenDatePicker(editText)
    }

    override fun buttonGetFilePressed() {
        presenter.onButtonGetFilePressed(textViewFileDeclarationGraduate)
    }

    // Request and result codes are passed on unchanged, so any matching against the picker's
    // request happens in the presenter.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onResultGetFile(requestCode,resultCode,data)
    }

    // Nothing is checked here: empty fields reach onValidateFields as empty strings.
    override fun buttonAddPressed() {
        val dateStart = editTextAddGraduateDateStart.text.toString()
        val dateStop = editTextAddGraduateDateFinish.text.toString()
        // Every comma is replaced, not just the first, so "8,5" is sent as "8.5".
        val avarage = editTextAddGraduateAvarage.text.toString().replace(",",".")
        val college = editTextAddGraduateCollege.text.toString()
        val collegeOfSecondary = editTextAddGraduateCollegeSecondary.text.toString()
        presenter.onValidateFields(dateStart,dateStop,avarage,college,collegeOfSecondary)
    }

    override fun showMessage(message: String) {}
    override fun setErrorOnTextInputLayout(message: String, editText: EditText) {
        // Shows the field's error indicator with this message; Android clears it again once the
        // user changes the text.
        editText.error = message
    }

    override fun showErrorNotSelectInstitution() {
        // Only turns the institution name red; no code in this class sets it back.
        textViewNameInstituteAddGraduate.setTextColor(this.getResources().getColor(R.color.red))
    }

    override fun showAlertDialogSearhInstitution(coursesResponse: CoursesResponse) {
        AlertDialogFunctions.alertDialogSearchInstituition(this,coursesResponse)
    }

    override fun showAlertDialogAddInstitution() {
        AlertDialogFunctions.alertDialogAddInstitution(this,this)
    }

    override fun showAlertDialogSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this,message)
    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this,message)
    }

    override fun showAlertDialogSuccessNotFinish(message: String) {
        AlertDialogFunctions.alertDialogSuccessNotFinish(this,message)
    }

    override fun showLoading() {
        // Because it is not cancelable, neither the back key nor an outside tap closes it, so in
        // this class only hideLoading does.
        val dialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom2).setCancelable(false).build()
        dialog.show()
        alertDialog = dialog
    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show()
    }


}
