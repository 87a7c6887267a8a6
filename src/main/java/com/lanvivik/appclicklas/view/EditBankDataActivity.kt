/*
 * Runs the screen for editing a bank account's CBU and attaching a file, as the View side of a
 * presenter contract. onCreate clears the interactor's shared request, builds the presenter and
 * hands it the BankDataResponse held in the companion object, so that field must be set before
 * this activity starts. The presenter calls back into setupValeus, the spinner loaders, the
 * dialogs and the error setters, and button taps return to the presenter for file picking and
 * validation. showLoading must run before hideLoading, because the dialog field is lateinit.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditBankDataContract
import com.lanvivik.appclicklas.interactor.EditBankDataInteractor
import com.lanvivik.appclicklas.network.bean.BankDataRequest
import com.lanvivik.appclicklas.network.bean.BankDataResponse
import com.lanvivik.appclicklas.presenter.EditBankDataPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.Utils

import dmax.dialog.SpotsDialog

class EditBankDataActivity : ToolbarActivity(), EditBankDataContract.View {

    private lateinit var presenter: EditBankDataContract.Presenter
    private lateinit var alertDialog: AlertDialog

    companion object {
        /**
         * Read with !! in onCreate, so a null value here throws NullPointerException when the
         * screen opens.
         */
        var getResponseBankData: BankDataResponse? = null
        /**
         * Request code constant; onActivityResult passes every result to the presenter, which does
         * the matching.
         */
        const val PICK_FILE_REQUEST = 215
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bank_data)
        // Assigns a fresh request object to the interactor's shared property on each visit, so a
        // request built on an earlier visit is discarded.
        EditBankDataInteractor.bankData = BankDataRequest()

        presenter = EditBankDataPresenter(this, this)
        presenter.onCreate(getResponseBankData!!)


        val constraintLayoutMoreInfomationEditBankData =
            findViewById<ConstraintLayout>(R.id.constraintLayoutMoreInfomationEditBankData)

        // The extra-information section starts hidden; setupValeus makes it visible only in the
        // case where the bank matches.
        hideConstraintSendFile(constraintLayoutMoreInfomationEditBankData)

        findViewById<EditText>(R.id.editTextCBUBankData).requestFocus()

        val textViewSendFileNotFoundCBU = findViewById<TextView>(R.id.textViewSendFileNotFoundCBU)
        textViewSendFileNotFoundCBU.visibility = View.GONE

        findViewById<CardView>(R.id.buttonSelectFileBankData).setOnClickListener {
            buttonGetFilePressed()
        }

        val buttonUpdate = findViewById<Button>(R.id.buttonUpdateEditBankData)
        Utils.setPushDownAnimation(buttonUpdate)
        findViewById<Button>(R.id.buttonUpdateEditBankData).setOnClickListener {
            buttonSendPressed()
        }
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.edit_bank)
    }

    override fun hideButtonEdit() {
        findViewById<ImageView>(R.id.buttonEdit2Toolbar).visibility = View.GONE
    }

    override fun setupValeus(bankDataResponse: BankDataResponse) {

        // Only the first account is used; an empty accounts list throws IndexOutOfBoundsException
        // here.
        findViewById<EditText>(R.id.editTextCBUBankData).setText(bankDataResponse.accounts[0].cbu)
        findViewById<TextView>(R.id.textViewNumberAccountEditBankData).text =
            bankDataResponse.accounts[0].account

        // The section is shown only when the account's bankId equals the id of the first bank in
        // the list, for example 7 and 7; otherwise it stays hidden.
        if (bankDataResponse.accounts[0].bankId == bankDataResponse.banks.banks[0].id) {
            val constraintLayoutMoreInfomationEditBankData =
                findViewById<ConstraintLayout>(R.id.constraintLayoutMoreInfomationEditBankData)
            constraintLayoutMoreInfomationEditBankData.visibility = View.VISIBLE
        }

        // A null CBU skips the branch lookup and leaves the branch text unchanged.
        bankDataResponse.accounts[0].cbu?.let { getSubstring(it) }

    }

    override fun getSubstring(cbu: String) {
        // Takes the characters at indices 4, 5 and 6, so "0123456789" gives "456"; a CBU shorter
        // than 7 characters throws StringIndexOutOfBoundsException.
        val branchs = cbu.substring(4, 7)
        findViewById<TextView>(R.id.textViewBranchOfficeEditBankData).text = branchs
    }

    override fun loadSpinnerBank(bankDataResponse: BankDataResponse) {
        // The presenter fills the spinner; the activity only forwards the response.
        presenter.onLoadSpinnerBank(bankDataResponse)
    }

    override fun loadSpinnerAccountType(bankDataResponse: BankDataResponse) {
        presenter.onLoadSpinnerTypeAccont(bankDataResponse)
    }

    override fun showConstraintSendFile(constrantLayout: ConstraintLayout) {
        constrantLayout.visibility = View.VISIBLE
    }

    override fun hideConstraintSendFile(constrantLayout: ConstraintLayout) {
        constrantLayout.visibility = View.GONE
    }

    override fun buttonGetFilePressed() {
        presenter.onButtonGetFilePressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter checks requestCode itself before using the picked file.
        presenter.onResultGetFile(requestCode, resultCode, data)
    }

    override fun buttonSendPressed() {
        val cbu = findViewById<EditText>(R.id.editTextCBUBankData)
        // Only the CBU text is sent for validation; the presenter reports problems through
        // setErrorOnTextInputLayout or the dialogs.
        presenter.onValidateFields(cbu.text.toString())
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
        // Each call builds a new non-cancelable dialog and overwrites the field, so hideLoading
        // dismisses only the most recent one.
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom2).setCancelable(false).build()
        alertDialog.show()
    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Messages passed here are not displayed.
     */
    override fun showMessage(message: String) {
    }
}
