/*
 * Screen where the user picks one of two distributor options with radio buttons, sees that
 * option's description and containers, and submits the choice as a MonthlyConsumptionRequest after
 * a confirmation alert. onCreate builds a DistributorPresenter with this activity as its view and
 * passes lifecycle events to it through onCreateView and onResumeView. Button clicks for the
 * downloads and the send go to the presenter, and this class implements the contract callbacks
 * such as setup, fillFields and the progress and alert methods. fillFields applies server state to
 * the radios, and checking a radio goes through onCheckedChanged, which sets the description text
 * and container visibility.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DistributorContract
import com.lanvivik.appclicklas.enums.MonthlyConsumptionEnum
import com.lanvivik.appclicklas.extensions.isVisible
import com.lanvivik.appclicklas.extensions.visible
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionRequest
import com.lanvivik.appclicklas.network.bean.MonthlyConsumptionResponse
import com.lanvivik.appclicklas.presenter.DistributorPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.Utils

import kotlinx.android.synthetic.main.activity_distributor.*

class DistributorActivity : ToolbarActivity(), DistributorContract.View, RadioGroup.OnCheckedChangeListener{
    // Assigned in onCreate before onCreateView, so any callback that uses it must run after
    // onCreate.
    private lateinit var presenter: DistributorContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distributor)
        presenter = DistributorPresenter(this, this)
        presenter.onCreateView()

    }

    override fun toolbarInit() {
        initToolbar()
        warningViewSetup()
        textViewToolbar.text = getString(R.string.distributor_title)
    }

    override fun warningViewSetup() {
        // Expanding rotates the arrow to 180 degrees and collapsing turns it back to 0; a
        // warningText that is INVISIBLE matches neither branch, so the click then does nothing.
        warning.setOnClickListener {
            if (warningText.visibility == View.GONE) {
                Utils.expand(warningText)
                expandMore.animate().rotation(180F).start()
            } else if (warningText.visibility == View.VISIBLE) {
                Utils.collapse(warningText)
                expandMore.animate().rotation(0F).start()
            }
        }
    }

    override fun showAlertSuccess() {
        AlertDialogFunctions.alertDialogSuccess(this, getString(R.string.create_distributor_success_message))
    }

    // Passes each flag to the isVisible extension for its container; onCheckedChanged always
    // passes one true and one false.
    private fun handleContainersVisibility(craftSocietyIsVisible: Boolean, cencosudIsVisible: Boolean) {
        constraintCraftSociety.isVisible(craftSocietyIsVisible)
        constraintCencosud.isVisible(cencosudIsVisible)
    }

    override fun setup() {
        toolbarInit()
        radioGroupDistributor.setOnCheckedChangeListener(this)

        buttonDownloadSOP.setOnClickListener { presenter.downloadSop()  }
        buttonDownloadSMK.setOnClickListener { presenter.downloadSmk()  }
        buttonDownloadDistributor.setOnClickListener { presenter.downloadDistributor()  }
        buttonDownloadBirthday.setOnClickListener { presenter.downloadBirthday()  }

        buttonSendDistributor.setOnClickListener {
            // id stays null when neither radio is checked, and then no alert or request is made;
            // craft society gives 1 and Cencosud gives 2.
            var id: Int? = null
            if (radioCraftSociety.isChecked) {
                id = 1
            } else if (radioCencosud.isChecked) {
                id = 2
            }

            if (id != null) {
                // The request is built inside the alert callback, so the presenter is called only
                // after the user confirms.
                AlertDialogFunctions.showSimpleAlert(this, null, getString(R.string.create_distributor_warning)) { presenter.createMonthlyConsumption(MonthlyConsumptionRequest(id)) }

            }
        }
    }

    override fun fillFields(response: MonthlyConsumptionResponse) {
        val visible = response.visible
        // Only an explicit false shows the alert, and its callback calls finish() to close the
        // screen; null and true fall through.
        if (visible != null) {
            if (visible == false) {
                AlertDialogFunctions.showSimpleAlert(this, null, getString(R.string.distributor_visible_message), false, { finish() })
            }
        }

        // With no consumption on record, craft society is preselected; checking a radio fires
        // onCheckedChanged through the group listener once setup has registered it.
        if (response.consumption == null) {
            radioCraftSociety.isChecked = true
        }

        response.consumption?.CSM_DATA?.let {
            textDistributorDate.visible()

            textDistributorDate.text = getString(R.string.distributor_date, ConvertDate().serverToDefault(it))
        }

        val enabled = response.enabled
        // A null enabled leaves the radios and send button as they were; false makes both radios
        // unclickable and passes false for the send button.
        if (enabled != null) {
            radioCraftSociety.isClickable = enabled
            radioCencosud.isClickable = enabled
            buttonSendDistributor.isVisible(enabled)
        }

        // A null consumption or an unknown TCM_ID matches no branch; only Cencosud also shows the
        // distributor and birthday containers, which nothing in this class hides again.
        when(response.consumption?.TCM_ID) {
            MonthlyConsumptionEnum.CRAFT_SOCIETY.id -> {
                radioCraftSociety.isChecked = true
            }
            MonthlyConsumptionEnum.CENCOSUD.id -> {
                radioCencosud.isChecked = true
                containerDistributor.visible()
                containerBirthday.visible()
            }
        }
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showProgressBar() {
        progressBarDistributor.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBarDistributor.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        presenter.onResumeView()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Starts with the craft society text, so an id that matches no branch, such as -1 when the
        // group is cleared, still shows that text and leaves the containers as they were.
        var description = getString(R.string.craft_society_description)
        if (textDistributorOptionDescription.visibility != View.VISIBLE) {
            textDistributorOptionDescription.visible()
        }

        when (checkedId) {
            R.id.radioCraftSociety -> {
                description = getString(R.string.craft_society_description)
                handleContainersVisibility(true, false)
            }
            R.id.radioCencosud -> {
                description = getString(R.string.cencosud_description)
                handleContainersVisibility(false, true)
            }
        }

        textDistributorOptionDescription.text = description
    }


}
