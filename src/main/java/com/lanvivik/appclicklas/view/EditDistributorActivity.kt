/*
 * Runs the screen for choosing and submitting a distributor, as the View side of a presenter
 * contract. onCreate builds the presenter and calls onCreateView; setup, getValuesIntent and the
 * other overrides are then invoked through the contract. idDistributor holds the chosen
 * distributor's id, or -1 for none. It is set from the intent extra or from the search-list
 * result, and the send button calls the presenter only when it is not -1. Tapping the name field
 * opens the search list with response.distributors, so getValuesIntent must have assigned response
 * before that.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditDistributorContract
import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.network.bean.DistributorResponse
import com.lanvivik.appclicklas.presenter.EditDistributorPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.Utils

import dmax.dialog.SpotsDialog

class EditDistributorActivity : ToolbarActivity(), EditDistributorContract.View {
    private lateinit var presenter: EditDistributorContract.Presenter
    private lateinit var alertDialog: AlertDialog
    /**
     * Assigned only in getValuesIntent; if the extra is missing the cast throws before assignment,
     * and a later tap on the name field throws UninitializedPropertyAccessException.
     */
    private lateinit var response: DistributorResponse
    /**
     * Sentinel for no valid selection; the send click and the result handler both check or reset
     * it.
     */
    private var idDistributor = -1

    companion object {
        const val KEY_EDIT_DISTRIBUTOR = "Edit_Distributor"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_distributor)
        presenter = EditDistributorPresenter(this, this)
        presenter.onCreateView()
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.distributor_title)
    }

    override fun setup() {
        toolbarInit()
        warningViewSetup()

        findViewById<ConstraintLayout>(R.id.constraintLayoutDownloadEditDistributor).setOnClickListener {
            presenter.downloadFile()
        }
        findViewById<CardView>(R.id.buttonSendEditDistributor).setOnClickListener {
            // Without a parsed id, nothing is sent and the name field shows a required-field error
            // instead.
            if (idDistributor != -1)
                presenter.onClickEditDistributor(idDistributor)
            else
                findViewById<EditText>(R.id.editTextEditDistributorName).error =
                    getString(R.string.required_field)
        }
        findViewById<EditText>(R.id.editTextEditDistributorName).setOnClickListener {
            // Passes the full distributor list, so the search screen picks from the same response
            // that filled the fields.
            presenter.goToSearchList(response.distributors)
        }
    }

    override fun warningViewSetup() {
        findViewById<ConstraintLayout>(R.id.warning).setOnClickListener {
            when {
                // Toggles on the text's current state: GONE expands it and turns the arrow to 180
                // degrees, VISIBLE collapses it and turns the arrow back to 0; INVISIBLE matches
                // neither branch, so nothing happens.
                findViewById<TextView>(R.id.warningText).visibility == View.GONE -> {
                    Utils.expand(findViewById<TextView>(R.id.warningText))
                    findViewById<ImageView>(R.id.expandMore).animate().rotation(180F).start()
                }
                findViewById<TextView>(R.id.warningText).visibility == View.VISIBLE -> {
                    Utils.collapse(findViewById<TextView>(R.id.warningText))
                    findViewById<ImageView>(R.id.expandMore).animate().rotation(0F).start()
                }
            }
        }
    }

    override fun getValuesIntent() {
        try {
            // A null extras bundle or a missing key gives null, and casting null to the non-null
            // type throws, which the empty catch swallows.
            response = intent.extras?.get(KEY_EDIT_DISTRIBUTOR) as DistributorResponse
            fillFields(response)
            // fillFields runs before the id is parsed, so the fields can show a distributor even
            // when parsing then leaves idDistributor at -1.
            if (response.selected != null)
                // toInt throws on a non-number or a value outside Int range; the catch below then
                // leaves idDistributor at -1.
                idDistributor = response.selected!!.id.toInt()
        } catch (ex: Exception) {
        }
    }

    /**
     * With no selected distributor the fields are left as the layout defines them.
     */
    override fun fillFields(response: DistributorResponse) {
        if (response.selected != null) {
            findViewById<EditText>(R.id.editTextEditDistributorName).setText(response.selected!!.name)
            findViewById<TextView>(R.id.textViewEditDistributorAddress).text =
                response.selected!!.address
            findViewById<TextView>(R.id.textViewEditDistributorCity).text =
                response.selected!!.city
            findViewById<TextView>(R.id.textViewEditDistributorTelephone).text =
                response.selected!!.telephoneNumber
            findViewById<TextView>(R.id.textViewEditDistributorTime).text =
                response.selected!!.time
        }
    }


    /**
     * Overwrites all five fields from a distributor picked in the search list.
     */
    override fun updateFields(distributor: Distributor) {
        findViewById<EditText>(R.id.editTextEditDistributorName).setText(distributor.name)
        findViewById<TextView>(R.id.textViewEditDistributorAddress).text = distributor.address
        findViewById<TextView>(R.id.textViewEditDistributorCity).text = distributor.city
        findViewById<TextView>(R.id.textViewEditDistributorTelephone).text =
            distributor.telephoneNumber
        findViewById<TextView>(R.id.textViewEditDistributorTime).text = distributor.time
    }

    override fun showLoading() {
        // Each call replaces the stored dialog with a new non-cancelable one, so hideLoading
        // dismisses only the latest.
        alertDialog = SpotsDialog.Builder()
            .setContext(this)
            .setTheme(R.style.Custom2)
            .setCancelable(false)
            .build()
        alertDialog.show()
    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // KEY_ID_GOBACK is the request code the search list was started with; other results are
        // ignored.
        if (requestCode == DistributorSearchListActivity.KEY_ID_GOBACK && resultCode == RESULT_OK) {
            try {
                // A null data intent or a missing or wrong-typed "search_list_finish" extra throws
                // here and lands in the catch.
                val distributor = data!!.getSerializableExtra("search_list_finish") as Distributor
                updateFields(distributor)
                // If the id fails to parse, the fields already show the new distributor but the
                // catch resets the id to -1, so the next send shows the required-field error.
                idDistributor = distributor.id.toInt()
            } catch (ex: Exception){
                idDistributor = -1
            }

        }
    }

}
