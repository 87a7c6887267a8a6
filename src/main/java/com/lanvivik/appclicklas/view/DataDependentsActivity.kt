/*
 * Runs the Android screen for adding or editing a dependent and serves as the View side of the
 * dependents contract. onCreate hands control to the presenter, which calls back here to fill or
 * lock spinners, show or hide certificate sections, and report results. The screen reads the
 * record and lookup lists from DetailsDependentActivity's shared getDependentsRespons and
 * positionDetails, which must be filled before it opens. Spinner indexes, the request object and
 * the mode live in companion fields, so they outlive any single instance. Each file button tags
 * the document kind in DataDependentsPresenter.typeRequestFile, and the chosen file returns
 * through onActivityResult to the presenter.
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DataDependentsContract
import com.lanvivik.appclicklas.network.bean.DependentResquest
import com.lanvivik.appclicklas.presenter.DataDependentsPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.DatePickerFunction
import com.lanvivik.appclicklas.utils.Utils

import dmax.dialog.SpotsDialog
import kotlinx.android.synthetic.main.activity_data_dependents.*

class DataDependentsActivity : ToolbarActivity(), DataDependentsContract.View {

    // Assigned only in showLoading, so hideLoading must not run before a showLoading call or the
    // lateinit access throws.
    private lateinit var alertDialog: android.app.AlertDialog

    // Built at construction with this activity passed for all three arguments; declared nullable
    // but initialised to a non-null presenter, so every ?. call here runs.
    val presenter: DataDependentsContract.Presenter? = DataDependentsPresenter(this, this, this)

    companion object{

        // Companion fields are shared by all instances and keep their values between openings of
        // the screen; setValues writes the five indexes.
        var indexSpinnerConutry: Int = 0
        var indexSpinnerKinship: Int = 0
        var indexSpinnerMaritalDependents: Int = 0
        var indexSpinnerNationality: Int = 0
        var indexSpinnerGender= 0
        var dependentResquest = DependentResquest()
        // Selects the toolbar title in toolbarInit and must equal INCLUDE_DEPENDENTS or
        // UPDATE_DEPENDENTS; any other value leaves the title untouched.
        var whoActivity: String = ""
        const val INCLUDE_DEPENDENTS = "ADD"
        const val UPDATE_DEPENDENTS = "UPDT"

        // These codes are also written to DataDependentsPresenter.typeRequestFile, so they tag
        // which document a picked file belongs to.
        const val PERMISSION_REQUEST_EVIDENCE = 100
        const val PERMISSION_REQUEST_MARRIED_DEPENDENTS = 101
        const val PERMISSION_REQUEST_CERTIFIED_BIRTH = 102
        const val PERMISSION_REQUEST_CERTIFIED_SON = 103

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_dependents)

        // Called after setContentView because the presenter's callbacks read and change the
        // inflated views.
        presenter?.onCreate()


        // The four file-not-found labels start hidden.
        textViewEvidenceDniIncludeDependentsNotFound.visibility = View.GONE
        textViewFileNotFoundCertifiedMarriedIncludeDependents.visibility = View.GONE
        textViewFileNotFoundCertifiedBornSonIncludeDependents.visibility = View.GONE
        textViewFileCertificateBirthNotFound.visibility = View.GONE

        editTextDateBirthIncludeDependents.setOnClickListener {
            DatePickerFunction.openDataPicker(this, editTextDateBirthIncludeDependents)
        }

        // Each of the four file buttons calls buttonGetFilePressed and then stores its own request
        // code, so the stored code always matches the last button tapped.
        buttonSelectFileEvidenceDniIncludeDependentsd.setOnClickListener {
            buttonGetFilePressed()
            DataDependentsPresenter.typeRequestFile = PERMISSION_REQUEST_EVIDENCE

        }

        buttonSelectFileCertiedMarriedIncludeDependents.setOnClickListener {
            buttonGetFilePressed()
            DataDependentsPresenter.typeRequestFile = PERMISSION_REQUEST_MARRIED_DEPENDENTS
        }

        buttonSelectFileCertificateBirth.setOnClickListener {
            buttonGetFilePressed()

            DataDependentsPresenter.typeRequestFile = PERMISSION_REQUEST_CERTIFIED_BIRTH

        }

        buttonSelectFileCertifiedBornSonIncludeDependents.setOnClickListener {
            buttonGetFilePressed()

            DataDependentsPresenter.typeRequestFile = PERMISSION_REQUEST_CERTIFIED_SON
        }

        // The add button gets the press animation before its click handler is attached.
        Utils.setPushDownAnimation(buttonIncludeDependents)
        buttonIncludeDependents.setOnClickListener {
            buttonAddPressed()
        }
    }


    override fun toolbarInit() {
        initToolbar()

        // The when has no else branch, so an unmatched whoActivity keeps whatever text the toolbar
        // already has.
        when(whoActivity){
            INCLUDE_DEPENDENTS -> textViewToolbar.text = getString(R.string.include_dependents)
            UPDATE_DEPENDENTS -> textViewToolbar.text = getString(R.string.update_dependent)
        }
    }

    override fun hideButtonAdd() {
        buttonAddDependentsToolbar.visibility = View.GONE
    }


    // Reads the dependent at DetailsDependentActivity.positionDetails in the shared response,
    // converting the birth date from server format to display format with ConvertDate.
    override fun setValues(position: Int) {

        editTextNameIncludeDependents.setText(DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].name)
        editTextLastNameIncludeDependents.setText(DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].lastName)
        editTextProvinceIncludeDependents.setText(DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].birthLocation)
        editTextCuilIncludeDendents.setText(DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].cuil)
        editTextDateBirthIncludeDependents.setText(ConvertDate().serverToDefault(DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].birth))
        editTextDocDniIncludeDependents.setText(DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].dni)

        // Remember the spinner positions that match the selected dependent's values
        for (gender in DetailsDependentActivity.getDependentsRespons.gender.indices) {
            // When several entries match, the last one wins. When none match, the index keeps its
            // earlier value, which can be left over from a dependent shown before. Example: gender
            // ids [M, F] with sex F gives index 1.
            if (DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].sex == DetailsDependentActivity.getDependentsRespons.gender[gender].id) {
                indexSpinnerGender = gender
            }
        }

        for (country in DetailsDependentActivity.getDependentsRespons.countries.indices) {
            // Compares birthCountry against country ids.
            if (DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].birthCountry == DetailsDependentActivity.getDependentsRespons.countries[country].id) {
                indexSpinnerConutry = country
            }
        }


        // Matches parentshipid against each parentship level id to find the kinship spinner
        // position.
        for (parentShip in DetailsDependentActivity.getDependentsRespons.parentshipLevel.indices) {
            if (DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].parentshipid == DetailsDependentActivity.getDependentsRespons.parentshipLevel[parentShip].id) {
                indexSpinnerKinship = parentShip
            }
        }


        for (maritial in DetailsDependentActivity.getDependentsRespons.maritalStatus.indices) {
            if (DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].maritalid == DetailsDependentActivity.getDependentsRespons.maritalStatus[maritial].id) {
                indexSpinnerMaritalDependents = maritial
            }
        }

        // Nationality is matched against each country's nat field rather than its id, so this
        // index can differ from indexSpinnerConutry even though both scan the same list.
        for (nationality in DetailsDependentActivity.getDependentsRespons.countries.indices) {
            if (DetailsDependentActivity.getDependentsRespons.dependents[DetailsDependentActivity.positionDetails].nationality == DetailsDependentActivity.getDependentsRespons.countries[nationality].nat) {
                indexSpinnerNationality = nationality
            }
        }
    }

    override fun showConstraintLayout(constrantLayout: ConstraintLayout) {
        constrantLayout.visibility = View.VISIBLE
    }

    override fun hideConstraintLayout(constrantLayout: ConstraintLayout) {
        constrantLayout.visibility = View.GONE
    }

    // Hides the married, born-son and birth certificate sections. The evidence section is left as
    // it is.
    override fun hideAllConstaints() {
        constraintLayoutCertifiedMarriedIncludeDependents.visibility = View.GONE
        constraintLayoutCertifiedBornSonIncludeDependents.visibility = View.GONE
        constraintLayoutCertificateBirth.visibility = View.GONE
    }


    // Each loader passes the shared response to the presenter, which builds the spinner's contents
    // from it.
    override fun loadSpinnerSex() {
        presenter?.onLoadSpinnerSex(DetailsDependentActivity.getDependentsRespons)
    }

    override fun loadSpinnerCountryBorn() {
        presenter?.onLoadSpinnerCountryBorn(DetailsDependentActivity.getDependentsRespons)
    }

    override fun loadSpinnerKinship() {
        presenter?.onLoadSpinnerKinship(DetailsDependentActivity.getDependentsRespons)
    }

    override fun loadSpinnerStatusMarriead() {
        presenter?.onLoadSpinnerStatusMarriead(DetailsDependentActivity.getDependentsRespons)
    }

    override fun loadSpinnerNationality() {
        presenter?.onLoadSpinnerNationality(DetailsDependentActivity.getDependentsRespons)
    }


    // Disabling greys the background and then forces the selection, so the locked spinner shows
    // the given position.
    override fun disableSpiner(spinner: Spinner, position: Int) {
        spinner.isEnabled = false
        spinner.background = this.getDrawable(R.drawable.spinner_background_grey)
        spinner.setSelection(position)
    }

    // Re-enabling restores the normal background and leaves the current selection unchanged.
    override fun enableSpinner(spinner: Spinner) {
        spinner.isEnabled = true
        spinner.background = this.getDrawable(R.drawable.spinner_background)
    }


    override fun buttonGetFilePressed() {
        presenter?.onButtonGetFilePressed()
    }

    override fun buttonAddPressed() {
        // The field holds a display-format date. It goes through defaultToServer and then
        // convertStringToDate so it can be compared with today's date.
        val birthDate = editTextDateBirthIncludeDependents.text.toString()
        val date = ConvertDate()
        // A date after today, such as tomorrow, shows the birth-date error, and field validation
        // does not run.
        if (date.convertStringToDate(date.defaultToServer(birthDate)).after(date.getCurrentDate())) {
            showAlertDialogError(getString(R.string.birth_date_error))
        } else {
            // Passes the six raw field texts in a fixed order: name, last name, birth date,
            // province, DNI, CUIL.
            presenter?.onValidateFields(editTextNameIncludeDependents.text.toString(),
                    editTextLastNameIncludeDependents.text.toString(),
                    editTextDateBirthIncludeDependents.text.toString(),
                    editTextProvinceIncludeDependents.text.toString(),
                    editTextDocDniIncludeDependents.text.toString(),
                    editTextCuilIncludeDendents.text.toString()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result goes to the presenter with its request code, result code and
        // intent unchanged.
        presenter?.onResultGetFile(requestCode, resultCode, data)
    }


    // Sets the error on the EditText itself, which shows Android's inline error marker on that
    // field.
    override fun setErrorOnTextInputLayout(message: String, editText: EditText) {
        editText.error = message
    }

    override fun openDatePicker(editText: EditText) {
        DatePickerFunction.openDataPicker(this, editTextDateBirthIncludeDependents)
    }


    override fun showAlertDialogSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showLoading() {
        // Each call builds a new non-cancelable dialog and overwrites the field, so hideLoading
        // dismisses only the most recent one.
        alertDialog = SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.Custom2)
                .setCancelable(false)
                .build()

        alertDialog.show()
    }

    override fun hideLoading() {
        alertDialog.dismiss();
    }


    // Both message methods show the same long Toast, so errors and plain messages look alike on
    // screen.
    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

}
