/*
 * Declares the personal-data edit form. The View starts from a PersonalDataResponse and loads the
 * state, marital-status and address-type spinners and a file picker. The Presenter validates an
 * Employee, and the Interactor sends an EmployeeRequest. A separate lookup, getCity(code), has its
 * own callbacks onSuccessGetCity and onFailedGetCity, and the View has matching postal-code
 * loading, result and error hooks. The Router goes back to the personal-data screen.
 */
package com.lanvivik.appclicklas.contract

import android.content.Intent
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.network.bean.CityResponse
import com.lanvivik.appclicklas.network.bean.Employee
import com.lanvivik.appclicklas.network.bean.EmployeeRequest
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse

interface EditPersonalDataContract {

    interface Interactor {
        fun updatePersonalData(employee: EmployeeRequest)
        /**
         * Returns nothing. The city list arrives through onSuccessGetCity and a failure through
         * onFailedGetCity, both apart from the generic onError.
         */
        fun getCity(code: String)
    }

    interface InteractorOutput: BaseContract.InteractorOutput{
        fun onSuccessEditPersonalData(message: String)
        fun onSuccessGetCity(cityResponse: List<CityResponse>)
        fun onFailedGetCity(message: String)
    }

    interface View: BaseContract.View, BaseContract.ViewMessage, BaseContract.Alert{
        fun setErrorOnTextInputLayout(message: String, editText: EditText)
        fun buttonSendPressed()
        fun setupValeus(personalDataResponse: PersonalDataResponse)
        fun loadSpinnerStates(personalDataResponse: PersonalDataResponse)
        fun loadSpinnerMaritalStatus(personalDataResponse: PersonalDataResponse)
        fun loadSpinnerTypeAdress(personalDataResponse: PersonalDataResponse)
        fun buttonGetFilePressed(relativeLayout: RelativeLayout)
        fun hideButtonEdit()
        fun showConstraintSendFile(textViewChooseFile: TextView, constrantLayoutSendFile: ConstraintLayout)
        fun hideConstraintSendFile(constrantLayout: ConstraintLayout)
        fun toolbarInit()
        fun showLoadingPostalCode()
        /**
         * Takes a single String, while onSuccessGetCity delivers a List<CityResponse>, so one
         * value has to be drawn from that list before this call.
         */
        fun setPostalCode(cityResponse: String)
        fun errorPostalCode(message: String)
        fun hideLoadingPostalCode()
    }

    interface Presenter {
        fun onValidateFields(employeeData: Employee): Boolean
        fun onLoadSpinnerMaritalStatus(personalDataResponse: PersonalDataResponse)
        fun onLoadSpinnerSatates(personalDataResponse: PersonalDataResponse)
        fun onLoadSpinnerTypeAdress(personalDataResponse: PersonalDataResponse)
        fun onButtonGetFilePressed(relativeLayout: RelativeLayout)
        fun onResultGetFile(requestCode: Int,  resultCode: Int, data: Intent?)
        fun onCreate(personalDataResponse: PersonalDataResponse)
    }

    interface Router {
        fun backToPersonalData()
    }
}
