/*
 * Shows an employee's personal data in an editable form and hands file uploads, postal-code
 * lookups, spinners and validation to EditPersonalDataPresenter, which calls back into the view
 * methods here. The caller must set the companion getResponsePersonalData before the activity
 * starts, because onCreate passes it straight to the presenter. Each of the three file buttons
 * stores its code in the presenter's static fromRequest. On API 23+ it then asks for storage
 * permission and reopens the picker from onRequestPermissionsResult; below that it opens the
 * picker at once. Picker results go back through onActivityResult, and the update button builds an
 * Employee from the fields for the presenter to validate.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditPersonalDataContract
import com.lanvivik.appclicklas.network.bean.Employee
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse
import com.lanvivik.appclicklas.presenter.EditPersonalDataPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.StringMask
import com.lanvivik.appclicklas.utils.Utils

import dmax.dialog.SpotsDialog

/**
 * View side of EditPersonalDataContract; the presenter drives the screen through these overrides,
 * and most of them only touch one view or delegate back to the presenter.
 */
class EditPersonalDataAcitivity : ToolbarActivity(), EditPersonalDataContract.View {

    /**
     * Assigned in onCreate before any listener is attached, so clicks and callbacks always find it
     * set.
     */
    private lateinit var presenter: EditPersonalDataContract.Presenter
    /**
     * Only assigned in showLoading, so hideLoading before any showLoading throws. A second
     * showLoading replaces the reference, leaving the earlier dialog unreachable by hideLoading.
     */
    private lateinit var alertDialog: AlertDialog

    companion object {
        /**
         * Being lateinit, reading it in onCreate or setupValeus throws if the launching code did
         * not assign it first.
         */
        lateinit var getResponsePersonalData: PersonalDataResponse
        /**
         * These three codes double as the permission request codes and as the values passed to
         * EditPersonalDataPresenter.fromRequest, so each file-pick flow can be told apart when
         * results come back.
         */
        const val PERMISSION_REQUEST_PERSONAL = 100
        const val PERMISSION_REQUEST_MARRIED = 101
        const val PERMISSION_REQUEST_ADDRESS = 102
        /**
         * Written by setupValeus from the employee's spinner codes. These companion fields are
         * shared by every instance and keep their values after the activity is gone.
         */
        var statusMaritalUser = ""
        var codStateUser = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_personal_data)

        val constrantLayout = findViewById<ConstraintLayout>(R.id.constraintLayoutUpdateName)
        // The file-send area starts hidden and only showConstraintSendFile makes it visible again.
        hideConstraintSendFile(constrantLayout)

        // The postal-code spinner stays hidden until the presenter calls showLoadingPostalCode.
        hideLoadingPostalCode()

        presenter = EditPersonalDataPresenter(this, this)
        // Starts the presenter's flow with the shared response; the field filling and spinner
        // loading that follow run through this activity's callbacks.
        presenter.onCreate(getResponsePersonalData)

        findViewById<CardView>(R.id.buttonSelectFileEditPersonalActivity).setOnClickListener {

            // Set before the permission request so that, when the picker result returns, the
            // presenter can tell which of the three document slots it belongs to.
            EditPersonalDataPresenter.fromRequest = PERMISSION_REQUEST_PERSONAL
            // Runtime permissions exist only from API 23; on older devices they are granted at
            // install, so the picker opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(
                        arrayOf<String>(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        PERMISSION_REQUEST_PERSONAL)
            else {
                val relativeTextGetFile = findViewById<RelativeLayout>(R.id.textViewFileEditPersonalActivity)
                buttonGetFilePressed(relativeTextGetFile)
            }
        }

        // Same flow as the first button, but for the marital-status document and its own code and
        // layout.
        findViewById<CardView>(R.id.buttonSelectFileEditPersonalActivityMarried).setOnClickListener {
            EditPersonalDataPresenter.fromRequest = PERMISSION_REQUEST_MARRIED
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(arrayOf<String>(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        PERMISSION_REQUEST_MARRIED)
            else {
                val relativeGetFile = findViewById<RelativeLayout>(R.id.textViewFileEditPersonalActivityMarried)
                buttonGetFilePressed(relativeGetFile)
            }
        }

        // Same flow again, for the address document.
        findViewById<CardView>(R.id.buttonSelectFileEditPersonalActivityAdress).setOnClickListener {
            EditPersonalDataPresenter.fromRequest = PERMISSION_REQUEST_ADDRESS
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(arrayOf<String>(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        PERMISSION_REQUEST_ADDRESS)
            else{
                val relativeGetFile = findViewById<RelativeLayout>(R.id.textViewFileEditPersonalActivityAdress)
                buttonGetFilePressed(relativeGetFile)
            }
        }

        Utils.setPushDownAnimation(findViewById<Button>(R.id.buttonUpdateEditPersonalData))
        findViewById<Button>(R.id.buttonUpdateEditPersonalData).setOnClickListener { buttonSendPressed() }
    }

    override fun toolbarInit() {
        initToolbar()
        val header = findViewById<TextView>(R.id.textViewToolbar)
        header.text = getString(R.string.personal_data)
    }

    override fun hideButtonEdit() {
        findViewById<ImageView>(R.id.buttonEditToolbar).visibility = View.INVISIBLE
    }

    /**
     * Copies the response's employee into the form. Null fields reach setText as null, and the two
     * phones go through StringMask with the "### ###-####" pattern. If employee is null, the form
     * is left unchanged.
     */
    override fun setupValeus(personalDataResponse: PersonalDataResponse) {
        if (personalDataResponse.employee != null) {

            // Reads the companion getResponsePersonalData rather than the parameter, and the !!
            // makes this throw if its employee is null, even though the check above only covers
            // the parameter's employee. A missing spinner code is kept as empty.
            statusMaritalUser = getResponsePersonalData.employee!!.maritalStatusCodeSpinner ?: ""
            codStateUser = getResponsePersonalData.employee!!.statesCodeSpinner ?: ""

            findViewById<EditText>(R.id.editTextEditPersonalDataName).setText(personalDataResponse.employee?.name)
            findViewById<EditText>(R.id.editTextEditPersonalDataLastName).setText(personalDataResponse.employee?.lastName)
            // The document id is shown in a TextView and is never read back in buttonSendPressed,
            // so it is not part of the update.
            findViewById<TextView>(R.id.editTextEditPersonalDataDNI).setText(personalDataResponse.employee?.docIdentity)
            findViewById<EditText>(R.id.editTextEditPersonalDataPhone).setText(personalDataResponse.employee?.phoneFixed?.let { StringMask.mask(it, "### ###-####") })
            findViewById<EditText>(R.id.editTextEditPersonalDataPhoneCompany).setText(personalDataResponse.employee?.phoneCompany?.let { StringMask.mask(it, "### ###-####") })
            findViewById<EditText>(R.id.editTextEditPersonalDataPhoneInternal).setText(personalDataResponse.employee?.phoneInternal)
            findViewById<EditText>(R.id.editTextEditPersonalDataEmail).setText(personalDataResponse.employee?.email)
            findViewById<EditText>(R.id.editTextEditPersonalDataPostalCode).setText(personalDataResponse.employee?.postalCode)
            findViewById<TextView>(R.id.editTextEditParsonalDataCity).setText(personalDataResponse.employee?.city)
            findViewById<EditText>(R.id.editTextEditPersonalDataAdress).setText(personalDataResponse.employee?.street)
            findViewById<EditText>(R.id.editTextEditPernsoanlDataNumber).setText(personalDataResponse.employee?.number)
            findViewById<EditText>(R.id.editTextEditPersonalDataComplement).setText(personalDataResponse.employee?.complement)
            findViewById<EditText>(R.id.editTextEditPersonalDataNeighborhood).setText(personalDataResponse.employee?.neighborhood)


        }
    }

    /**
     * These three loaders just hand the response back to the presenter, which fills the matching
     * spinner.
     */
    override fun loadSpinnerMaritalStatus(personalDataResponse: PersonalDataResponse) {
        presenter.onLoadSpinnerMaritalStatus(personalDataResponse)
    }

    override fun loadSpinnerTypeAdress(personalDataResponse: PersonalDataResponse){
        presenter.onLoadSpinnerTypeAdress(personalDataResponse)
    }

    override fun loadSpinnerStates(personalDataResponse: PersonalDataResponse){
        presenter.onLoadSpinnerSatates(personalDataResponse)
    }

    /**
     * Shows the city found for the postal code in the dark primary color. errorPostalCode writes
     * into this same view in red.
     */
    override fun setPostalCode(cityResponse: String) {
        findViewById<TextView>(R.id.editTextEditParsonalDataCity).setTextColor(resources.getColor(R.color.colorPrimaryDark))
        findViewById<TextView>(R.id.editTextEditParsonalDataCity).text = cityResponse
    }

    /**
     * buttonSendPressed reads the city from this view, so if an error message is the last text
     * shown here, that message becomes the employee's city.
     */
    override fun errorPostalCode(message: String) {
        findViewById<TextView>(R.id.editTextEditParsonalDataCity).setTextColor(resources.getColor(R.color.red))
        findViewById<TextView>(R.id.editTextEditParsonalDataCity).text = message
    }

    /**
     * Swaps the file-name text for the send area once a file has been chosen.
     */
    override fun showConstraintSendFile(textView: TextView, constrantLayout: ConstraintLayout) {
        textView.visibility = View.GONE
        constrantLayout.visibility = View.VISIBLE
    }

    override fun hideConstraintSendFile(constrantLayout: ConstraintLayout) {
        constrantLayout.visibility = View.GONE
    }

    override fun buttonGetFilePressed(relativeLayout: RelativeLayout) {
        presenter.onButtonGetFilePressed(relativeLayout)
    }

    /**
     * Every activity result goes to the presenter, which matches requestCode and resultCode on its
     * own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onResultGetFile(requestCode, resultCode, data)
    }

    /**
     * Builds a fresh Employee from the current text of each field. Phones are read as displayed,
     * so any characters inserted by StringMask are included. Marital status, state and document id
     * are not set here.
     */
    override fun buttonSendPressed() {
        val employee = Employee()
        employee.name = findViewById<EditText>(R.id.editTextEditPersonalDataName).text.toString()
        employee.lastName = findViewById<EditText>(R.id.editTextEditPersonalDataLastName).text.toString()
        employee.phoneFixed = findViewById<EditText>(R.id.editTextEditPersonalDataPhone).text.toString()
        employee.phoneCompany = findViewById<EditText>(R.id.editTextEditPersonalDataPhoneCompany).text.toString()
        employee.phoneInternal = findViewById<EditText>(R.id.editTextEditPersonalDataPhoneInternal).text.toString()
        employee.email = findViewById<EditText>(R.id.editTextEditPersonalDataEmail).text.toString()
        employee.postalCode = findViewById<EditText>(R.id.editTextEditPersonalDataPostalCode).text.toString()
        employee.street = findViewById<EditText>(R.id.editTextEditPersonalDataAdress).text.toString()
        employee.number = findViewById<EditText>(R.id.editTextEditPernsoanlDataNumber).text.toString()
        employee.complement = findViewById<EditText>(R.id.editTextEditPersonalDataComplement).text.toString()
        employee.neighborhood = findViewById<EditText>(R.id.editTextEditPersonalDataNeighborhood).text.toString()
        employee.city = findViewById<TextView>(R.id.editTextEditParsonalDataCity).text.toString()

        // The presenter decides whether the data is valid and what is sent; failures come back
        // through setErrorOnTextInputLayout or showErrorMessage.
        presenter.onValidateFields(employee)
    }

    /**
     * Setting error on the EditText shows Android's inline error icon and popup with this message.
     */
    override fun setErrorOnTextInputLayout(message: String, editText: EditText) {
        editText.error = message
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        // Builds a non-cancelable dialog, so the user cannot dismiss it, and it stays up until
        // hideLoading is called.
        alertDialog = SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.Custom2)
                .setCancelable(false)
                .build()
        alertDialog.show()
    }

    override fun showMessage(message: String) {

    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showAlertDialogSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showLoadingPostalCode() {
        findViewById<ProgressBar>(R.id.progressBarPostalCode).visibility = View.VISIBLE
    }

    override fun hideLoadingPostalCode() {
        findViewById<ProgressBar>(R.id.progressBarPostalCode).visibility = View.GONE
    }

    /**
     * Each request asks for two permissions, so both result slots 0 and 1 must be granted. An
     * empty result, as when the request is interrupted, or any denial does nothing. A grant
     * reopens the picker with the layout that matches the button which started the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_PERSONAL -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    val relativeGetFile = findViewById<RelativeLayout>(R.id.textViewFileEditPersonalActivity)
                    buttonGetFilePressed(relativeGetFile)
                }
            }

            PERMISSION_REQUEST_MARRIED -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    val relativeGetFile = findViewById<RelativeLayout>(R.id.textViewFileEditPersonalActivityMarried)
                    buttonGetFilePressed(relativeGetFile)
                }
            }

            PERMISSION_REQUEST_ADDRESS -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    val relativeGetFile = findViewById<RelativeLayout>(R.id.textViewFileEditPersonalActivityAdress)
                    buttonGetFilePressed(relativeGetFile)
                }
            }
        }
    }
}
