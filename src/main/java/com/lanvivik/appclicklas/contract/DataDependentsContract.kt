/*
 * Declares the form for including or updating a dependent. The View offers text fields, spinners
 * for sex, kinship, marital status, nationality and country of birth, a date picker and a file
 * picker. The Presenter validates six text values, and the Interactor sends a DependentResquest to
 * either includeDependent or updateDependent. Results return through InteractorOutput, which adds
 * onSuccess to the inherited onError.
 */
package com.lanvivik.appclicklas.contract

import android.content.Intent
import android.widget.EditText
import android.widget.Spinner

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.network.bean.DependentResquest
import com.lanvivik.appclicklas.network.bean.DependentsResponse

interface DataDependentsContract {

    interface Interactor {
        fun includeDependent(dependentRequest: DependentResquest)
        fun updateDependent(dependentRequest: DependentResquest)
    }

    interface InteractorOutput: BaseContract.InteractorOutput {
        fun onSuccess(message : String)
    }

    interface View: BaseContract.ViewMessage, BaseContract.View, BaseContract.Alert {
        fun setErrorOnTextInputLayout(message: String, editText: EditText )
        fun buttonGetFilePressed()
        fun buttonAddPressed()
        fun setValues(position: Int)
        fun showConstraintLayout(constrantLayout: ConstraintLayout)
        fun hideConstraintLayout(constrantLayout: ConstraintLayout)
        fun loadSpinnerNationality()
        fun loadSpinnerSex()
        fun loadSpinnerStatusMarriead()
        fun loadSpinnerCountryBorn()
        fun loadSpinnerKinship()
        /**
         * Takes a position so the spinner can be held on a given entry while disabled;
         * enableSpinner needs no position.
         */
        fun disableSpiner(spinner: Spinner, position: Int)
        fun enableSpinner(spinner: Spinner)
        fun hideButtonAdd()
        fun hideAllConstaints()
        fun toolbarInit()
        fun openDatePicker(editText: EditText)
    }

    /**
     * This Presenter extends BaseContract.View, so an implementation must also provide showLoading
     * and hideLoading.
     */
    interface Presenter: BaseContract.View {
        fun setMaskFormater()
        fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?)
        fun onButtonGetFilePressed()
        fun onLoadSpinnerSex(dependentsResponse: DependentsResponse)
        fun onLoadSpinnerKinship(cdependentsResponse: DependentsResponse)
        fun onLoadSpinnerStatusMarriead(dependentsResponse: DependentsResponse)
        fun onLoadSpinnerNationality(dependentsResponse: DependentsResponse)
        fun onLoadSpinnerCountryBorn(dependentsResponse: DependentsResponse)
        /**
         * Takes the six values as plain Strings, so the check can run without touching the views;
         * failures can then be shown per field through View.setErrorOnTextInputLayout.
         */
        fun onValidateFields(name: String, lastName: String, dateBirth: String, province: String, docDni: String, cuil: String): Boolean
        fun onCreate()

    }
}
