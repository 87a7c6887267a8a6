/*
 * Shows an employee's personal data on screen, acting as the view side of a presenter pair.
 * onCreate inflates the layout and hands this activity to PersonalDataPresenter, which drives the
 * screen through the contract methods: it toggles the loading bar, the data card, the empty-state
 * layout and the toolbar edit button, and passes a response to setupValues. setupValues writes
 * each field into its text view and records, in static fields, which combobox entry matches each
 * of the employee's codes.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PersonalDataContract
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse
import com.lanvivik.appclicklas.presenter.PersonalDataPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

class PersonalDataActivity : ToolbarActivity(), PersonalDataContract.View {

    /**
     * Being in the companion object, these positions are shared by every instance and keep their
     * values after this activity is gone.
     */
    companion object {
        var indexSpinnerMarital: Int = 0
        var indexSpinnerTypeAdress: Int = 0
        var indexSinnerState: Int = 0
    }

    private lateinit var presenter: PersonalDataContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before presenter.onCreate, because the view callbacks look up
        // their widgets by id in it and cast the result.
        setContentView(R.layout.activity_personal_data)

        presenter = PersonalDataPresenter(this, this)
        presenter.onCreate()
    }

    override fun toolbarInit() {
        initToolbar()
        val title = findViewById(R.id.textViewToolbar) as TextView
        title.text = getString(R.string.personal_data)
    }

    override fun showEditButton() {
        val button = findViewById<ImageView>(R.id.buttonEditToolbar)
        button.visibility = View.VISIBLE
    }

    /**
     * Each loop scans the whole list, so if several entries match, the last one's text and
     * position are the ones kept.
     */
    override fun setupValues(personalDataResponse: PersonalDataResponse) {

        // Show the combobox entries matching the employee's codes and remember their positions
        for (i in 0..personalDataResponse.comboboxes.maritalStatus.size - 1) {
            // The employee's code is converted to Int before comparing; for example, code "3"
            // matching the entry at position 1 stores 1. If employee is null, the left side is
            // null and no entry with a non-null code matches.
            if (personalDataResponse.employee?.maritalStatusCodeSpinner?.toInt() == personalDataResponse.comboboxes.maritalStatus[i].maritalStatusCodeSpinner) {
                val maritalSpinner = findViewById(R.id.textViewPersonalDataMaritalStatus) as TextView
                maritalSpinner.text = personalDataResponse.comboboxes.maritalStatus[i].toString()
                PersonalDataActivity.indexSpinnerMarital = i
            }
        }

        // Here the codes are compared as they are, without conversion. With an empty list the
        // range is 0..-1, so the loop never runs and the stored index keeps its earlier value.
        for (i in 0..personalDataResponse.comboboxes.states.size -1) {
            if (personalDataResponse.employee?.statesCodeSpinner == personalDataResponse.comboboxes.states[i].statesCodeSpinner) {
                val spinnerState = findViewById(R.id.textviewPersonalDataState) as TextView
                spinnerState.text = personalDataResponse.comboboxes.states[i].toString()
                PersonalDataActivity.indexSinnerState = i
            }
        }

        for (i in 0..personalDataResponse.comboboxes.addressType.size -1) {
            if (personalDataResponse.employee?.addressTypeCodeSpinner == personalDataResponse.comboboxes.addressType[i].addressTypeCode) {
                val addressTypeSpinner = findViewById(R.id.textViewPernsoanlDataStreet) as TextView
                addressTypeSpinner.text = personalDataResponse.comboboxes.addressType[i].toString()
                PersonalDataActivity.indexSpinnerTypeAdress = i
            }
        }

        // If employee is null, every field below is set to null, which leaves the text view empty.
        val name = findViewById(R.id.textViewEditPersonalDataName) as TextView
        name.text = personalDataResponse.employee?.name

        val lastName = findViewById(R.id.textViewPersonalDataLastName) as TextView
        lastName.text = personalDataResponse.employee?.lastName

        val dni = findViewById(R.id.textViewPersonalDataDNI) as TextView
        dni.text = personalDataResponse.employee?.docIdentity

        val phone = findViewById(R.id.textViewPersonalDataPhone) as TextView
        phone.text = personalDataResponse.employee?.phoneFixed

        val companyPhone = findViewById(R.id.textViewPersonalDataPhoneComapany) as TextView
        companyPhone.text = personalDataResponse.employee?.phoneCompany

        val phoneInternal = findViewById(R.id.textViewPersonalDataPhoneInternal) as TextView
        phoneInternal.text = personalDataResponse.employee?.phoneInternal

        val email = findViewById(R.id.textViewPersonalDataEmail) as TextView
        email.text = personalDataResponse.employee?.email

        val postalCode = findViewById(R.id.textViewPersonalDataPostalCode) as TextView
        postalCode.text = personalDataResponse.employee?.postalCode

        val city = findViewById(R.id.textViewParsonalDataCity) as TextView
        city.text = personalDataResponse.employee?.city

        val street = findViewById(R.id.textViewPersonalDataAdress) as TextView
        street.text = personalDataResponse.employee?.street

        val number = findViewById(R.id.textViewPernsoanlDataNumber) as TextView
        number.text = personalDataResponse.employee?.number

        val complement = findViewById(R.id.textViewPersonalDataComplement) as TextView
        complement.text = personalDataResponse.employee?.complement

        val neighborhood = findViewById(R.id.textViewPersonalDataNeighborhood) as TextView
        neighborhood.text = personalDataResponse.employee?.neighborhood

        // The progress bar is hidden only once every field has been written.
        hideLoading()
    }

    /**
     * This only shows the data card; the progress bar is left as it is.
     */
    override fun showConstraint() {
        val constraint = findViewById(R.id.constraintLayoutPersonalData) as CardView
        constraint.visibility = View.VISIBLE
    }

    /**
     * Unlike hideConstraint, this also hides the progress bar and shows the empty-data layout in
     * the card's place.
     */
    override fun showUserEmpty() {
        val progress = findViewById(R.id.progressBarPersonalData) as ProgressBar
        progress.visibility = View.GONE
        val constraint = findViewById(R.id.constraintLayoutPersonalData) as CardView
        constraint.visibility = View.GONE
        val empty = findViewById(R.id.constraintEmptyDataUser) as ConstraintLayout
        empty.visibility = View.VISIBLE
    }

    override fun hideConstraint() {
        val constraint = findViewById(R.id.constraintLayoutPersonalData) as CardView
        constraint.visibility = View.GONE
    }

    /**
     * The message is shown through the shared dialog helper, with this activity as its context.
     */
    override fun showErrorMessage(message: String) {
        AlertDialogFunctions.alertDialogErrorFinish(this, message)
    }

    override fun showLoading() {
        val progress = findViewById(R.id.progressBarPersonalData) as ProgressBar
        progress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        val progress = findViewById(R.id.progressBarPersonalData) as ProgressBar
        progress.visibility = View.GONE
    }

    /**
     * Only clickability is restored; after disableEditButton the button stays hidden until
     * showEditButton is also called.
     */
    override fun enableEditButton() {
        val button = findViewById<ImageView>(R.id.buttonEditToolbar)
        button.isClickable = true
    }

    /**
     * The same view is looked up twice; the button ends up both unclickable and removed from the
     * layout.
     */
    override fun disableEditButton() {
        val button = findViewById<ImageView>(R.id.buttonEditToolbar)
        button.isClickable = false
        val button2 = findViewById<ImageView>(R.id.buttonEditToolbar)
        button2.visibility = View.GONE
    }
}
