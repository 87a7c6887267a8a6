/*
 * Shows the user's life insurance plan, or a panel for having none, along with a download button
 * and a collapsible warning. onCreate only sets the layout, creates a LifeInsurancePresenter and
 * calls onCreateView. Nothing in the activity itself calls setup, the show and hide methods or
 * fillFields; they are the View side of LifeInsuranceContract, left for the presenter to use.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LifeInsuranceContract
import com.lanvivik.appclicklas.network.bean.LifeInsuranceResponseData
import com.lanvivik.appclicklas.presenter.LifeInsurancePresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.Utils
import kotlinx.android.synthetic.main.activity_life_insurance.*

class LifeInsuranceActivity : ToolbarActivity(), LifeInsuranceContract.View {

    private lateinit var presenter : LifeInsuranceContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life_insurance)
        presenter = LifeInsurancePresenter(this, this)
        presenter.onCreateView()
    }

    override fun setup() {
        toolbarInit()
        warningViewSetup()
        // The download itself is left entirely to the presenter.
        buttonDownloadLifeInsurance.setOnClickListener { presenter.callDownload() }
    }

    override fun warningViewSetup() {
        // Expands or collapses the warning text and rotates the arrow icon
        warning.setOnClickListener {
            // A warning left INVISIBLE matches neither branch, so tapping it then does nothing.
            if (warningText.visibility == View.GONE){
                Utils.expand(warningText)
                // Rotation values are absolute, so repeated taps switch between 180 and 0 degrees
                // rather than adding up.
                expandMore.animate().rotation(180f).start()
            } else if (warningText.visibility == View.VISIBLE){
                Utils.collapse(warningText)
                expandMore.animate().rotation(0f).start()
            }
        }
    }

    override fun toolbarInit() {
        this.initToolbar()
        textViewToolbar.text = getString(R.string.life_insurence_title)
    }

    // This method and hideComponentsHasData each show one of the two panels and hide the other, so
    // only one is visible after either call.
    override fun showComponentsHasData() {
        constraintDataLifeInsurance.visibility = View.VISIBLE
        constraintNoLifeInsurence.visibility = View.GONE
    }

    // Toggles only the outer container and leaves the visibility of the two inner panels as it
    // was.
    override fun showConstraint() {
        constraintLayoutLifeInsurance.visibility = View.VISIBLE
    }

    override fun hideConstraint() {
        constraintLayoutLifeInsurance.visibility = View.GONE
    }

    override fun hideComponentsHasData() {
        constraintDataLifeInsurance.visibility = View.GONE
        constraintNoLifeInsurence.visibility = View.VISIBLE
    }

    // Writes namePlan to the plan-name view and plan to the plan view.
    override fun fillFields(data: LifeInsuranceResponseData) {
        textViewPlanName.text = data.namePlan
        textViewPlan.text = data.plan
    }

    override fun showProgress() {
        progressBarLifeInsurance.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBarLifeInsurance.visibility = View.GONE
    }

    override fun setAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this,message)
    }

}
