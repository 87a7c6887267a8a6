/*
 * Collects a start and end date from the user and passes them to the presenter to show the meal
 * list for that range. onCreate builds the presenter, calls its onCreateView and adds a press
 * animation to the search button. setup, part of the view contract, runs toolbarInit and
 * warningViewSetup and attaches the listeners. The search button checks the network first, then
 * requires both dates, then forwards the raw field text to presenter.goToList. The warning header
 * expands or collapses its text and turns the arrow to match.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.MealContract
import com.lanvivik.appclicklas.presenter.MealPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.DatePickerFunction
import com.lanvivik.appclicklas.utils.Utils

import kotlinx.android.synthetic.main.activity_meal.*

class MealActivity : ToolbarActivity(), MealContract.View {

    private lateinit var presenter :MealContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meal)
        presenter = MealPresenter(activity = this, view = this)
        presenter.onCreateView()
        Utils.setPushDownAnimation(this.buttonSeeMeals)
    }

    override fun setup(){

        toolbarInit()
        warningViewSetup()


        // The date picker writes the chosen date back into this same field.
        this.editTextInitialDateConsumption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DatePickerFunction.openDataPicker(this@MealActivity, this@MealActivity.editTextInitialDateConsumption)
            }
        })


        this.editTextFinalDateConsumption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DatePickerFunction.openDataPicker(this@MealActivity, this@MealActivity.editTextFinalDateConsumption)
            }
        })


        this.buttonSeeMeals.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The network check comes before field checks, so an offline user gets the
                // connection error even when the dates are blank.
                if (!Utils.verifyNetwork(this@MealActivity)) {
                    val message = this@MealActivity.getString(R.string.error_conecction_message)
                    AlertDialogFunctions.alertDialogError(this@MealActivity, message)

                } else {

                    // The return leaves onClick early, so one tap flags at most one field; with
                    // both blank only the start field gets the error.
                    if (this@MealActivity.editTextInitialDateConsumption.text.toString().isEmpty()) {
                        fieldRequired(this@MealActivity.editTextInitialDateConsumption)
                        return
                    }

                    if (this@MealActivity.editTextFinalDateConsumption.text.toString().isEmpty()) {
                        fieldRequired(this@MealActivity.editTextFinalDateConsumption)
                        return
                    }

                    // Dates are sent as the shown text with no parsing or order check, so a start
                    // after the finish still reaches the presenter.
                    val start = this@MealActivity.editTextInitialDateConsumption.text.toString()
                    val finish = this@MealActivity.editTextFinalDateConsumption.text.toString()

                    presenter.goToList(start, finish)
                }


            }
        })






    }


    override fun toolbarInit() {
        initToolbar()

        this.textViewToolbar.text = getString(R.string.meal_title)
    }


    override fun fieldRequired(editText: EditText){
        // Shows the required-field message as the EditText's error on that field.
        editText.error = this.getString(R.string.required_field)
    }




    override fun warningViewSetup() {
        // Only GONE and VISIBLE are handled; an INVISIBLE warning text is left as it is.
        this.warning.setOnClickListener({
            if (warningText.visibility == View.GONE) {
                Utils.expand(this.warningText)
                // 180 degrees while expanded and 0 while collapsed keeps the arrow matching the
                // panel state.
                expandMore.animate().rotation(180.0f).start()
            } else if (warningText.visibility == View.VISIBLE) {
                Utils.collapse(this.warningText)
                expandMore.animate().rotation(0.0f).start()
            }
        })
    }


}
