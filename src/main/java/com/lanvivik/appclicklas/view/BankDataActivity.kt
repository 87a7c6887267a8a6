/*
 * Shows a user's bank account as loaded by BankDataPresenter, which drives the screen through the
 * contract methods once onCreate has called presenter.onCreate. setupValues fills the text fields
 * from the first account in the response, finds the bank name in the bank list, and writes spinner
 * indices into companion-object fields. Those fields are public and static, so other classes can
 * read them after this screen closes. includeBankData opens EditBankDataActivity.
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BankDataContract
import com.lanvivik.appclicklas.network.bean.BankDataResponse
import com.lanvivik.appclicklas.presenter.BankDataPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

class BankDataActivity : ToolbarActivity(), BankDataContract.View{

    private lateinit var presenter: BankDataContract.Presenter

    companion object{
        /**
         * Both fields are shared by every instance for the life of the process; in this class only
         * setupValues sets them, always to 0 or 1.
         */
        var indexSpinnerTypeAccont = 0
        var indexSpinnerBank = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_data)
        presenter = BankDataPresenter(this, this)
        presenter.onCreate()
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.bank_data)
    }

    override fun showButton() {
        findViewById<ImageView>(R.id.buttonEdit2Toolbar).visibility = View.VISIBLE
    }

    /**
     * Passes no extras and does not finish this activity, so Back returns here.
     */
    override fun includeBankData() {
        // Pasar a otro activity
        val intent = Intent(this, EditBankDataActivity::class.java)
        startActivity(intent)
    }

    /**
     * Requires at least one account and at least one account type; an empty list at accounts[0] or
     * accTypes[0] throws IndexOutOfBoundsException.
     */
    override fun setupValues(bankDataResponse: BankDataResponse) {

        // Scans every bank with no early exit, so the last bank whose id matches wins; if none
        // matches, the name field is left blank.
        var bank = ""
        for(b in bankDataResponse.banks.banks){
            if(b.id == bankDataResponse.accounts[0].bankId){
                bank = b.name
            }
        }
        findViewById<TextView>(R.id.textViewBankDataNameBank).text = bank
        findViewById<TextView>(R.id.textViewBankDataCBUNumber).text = bankDataResponse.accounts[0].cbu
        findViewById<TextView>(R.id.textViewBankDataTypeAccont).text = bankDataResponse.accounts[0].accountTypeDesc
        findViewById<TextView>(R.id.textViewNumberAccountBankData).text = bankDataResponse.accounts[0].account
        // Branch digits are shown only for a non-null CBU; substring(4, 7) takes characters 4 to
        // 6, so "0123456789" gives "456". A CBU shorter than seven characters throws
        // StringIndexOutOfBoundsException.
        if(bankDataResponse.accounts[0].cbu != null) getSubstring(bankDataResponse.accounts[0].cbu!!)

        // Any bank other than ARAR07 maps to spinner index 1; ARAR07 maps to index 0 and also
        // shows the extra info layout.
        if(bankDataResponse.accounts[0].bankId != "ARAR07") {
            indexSpinnerBank = 1
        }else{
            indexSpinnerBank = 0
            // MOSTRAR EL LAYOUT QUE CONTIENE LA INFO
            findViewById<ConstraintLayout>(R.id.constraintLayoutMoreInfomationBankData).visibility =
                View.VISIBLE
        }
        // Index 1 is set when the account type is not the first listed type, and 0 when it is.
        if(bankDataResponse.accounts[0].accountType != bankDataResponse.banks.accTypes[0].id) {
            indexSpinnerTypeAccont = 1
        }else{
            indexSpinnerTypeAccont = 0
        }
    }

    private fun getSubstring(valueCbu: String){
        val valueSubstring = valueCbu.substring(4, 7)
        findViewById<TextView>(R.id.textViewBranchOfficeBankData).text = valueSubstring
    }

    /**
     * Sends errors to alertDialogErrorFinish, not to a Toast as BadgeActivity does.
     */
    override fun showErrorMessage(message: String) {
        // MOSTRAR ALTER DIALOG ERROR
        AlertDialogFunctions.alertDialogErrorFinish(this, message)
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBarBankData).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBarBankData).visibility = View.GONE
    }

    /**
     * The presenter passes the layout in, so it decides which section is shown or hidden.
     */
    override fun showConstraint(constraint: ConstraintLayout) {
        constraint.visibility = View.VISIBLE
    }

    override fun hideConstraint(constraint: ConstraintLayout) {
        constraint.visibility = View.GONE
    }

    /**
     * Only makes the button clickable again; visibility comes back only through showButton, while
     * disableEditButton both blocks clicks and hides it.
     */
    override fun enableEditButton() {
        findViewById<ImageView>(R.id.buttonEdit2Toolbar).isClickable = true
    }

    override fun disableEditButton() {
        findViewById<ImageView>(R.id.buttonEdit2Toolbar).setClickable(false)
        findViewById<ImageView>(R.id.buttonEdit2Toolbar).visibility = View.GONE
    }

    /**
     * Shows the layout passed in and hides the bank-data message text.
     */
    override fun showUserEmpty(constraint: ConstraintLayout) {
        constraint.visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewMessageBankData).visibility = View.GONE
    }
}
