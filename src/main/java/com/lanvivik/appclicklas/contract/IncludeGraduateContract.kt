/*
 * Declares the contract for adding a course. The View fills three spinners and an institution
 * search dialog from a CoursesResponse, and it also shows date pickers, field errors and a file
 * attachment. The Presenter validates the form and handles the file result. The Interactor either
 * submits a NewCourseRequest or adds a new institution by name. Both Interactor calls report back
 * through the same two InteractorOutput methods, which tell the cases apart by typeOutput.
 */
package com.lanvivik.appclicklas.contract

import android.content.Intent
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.network.bean.NewCourseRequest

interface IncludeGraduateContract {

    interface View: BaseContract.ViewMessage, BaseContract.View, BaseContract.Alert {
        fun toolbarInit()
        fun buttonAddPressed()
        fun openDatePicker(editText: EditText)
        fun hideAllConstaints()
        fun showConstraintLayout(constaintLayout: ConstraintLayout)
        fun loadSpinnerStatusEducation(data: CoursesResponse)
        fun loadSpinnerLevelEducation(data: CoursesResponse)
        fun loadSpinnerStudyArea(data: CoursesResponse)
        fun setErrorOnTextInputLayout(message: String, editText: EditText)
        fun showAlertDialogSearhInstitution(data: CoursesResponse)
        fun buttonGetFilePressed()
        fun showAlertDialogAddInstitution()
        fun showErrorNotSelectInstitution()
        fun showAlertDialogSuccessNotFinish(text: String)
        fun hideButtonAdd()
    }

    interface Presenter {
        fun onCreate(data: CoursesResponse)
        fun onOpenDatePicker(editText: EditText)
        fun onLoadSpinnerStatusEducation(data: CoursesResponse)
        fun onLoadSpinnerLevelEducation(data: CoursesResponse)
        fun onLoadSpinnerStudyArea(data: CoursesResponse)
        /**
         * Checks the five form values as plain strings and answers only with a Boolean. Nothing
         * here says which field failed, so per-field errors need View.setErrorOnTextInputLayout
         * with the matching EditText.
         */
        fun onValidateFields(
            dateStart: String,
            dateFinish: String,
            average: String,
            intitutionPrimary: String,
            institutionSecondary: String
        ): Boolean
        fun onButtonGetFilePressed(relativeLayout: RelativeLayout)
        fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?)
        fun onAddIntitution(nameNewInstituition: String)
    }

    interface Router {
        fun backToGraduate()
    }

    interface Interactor {
        fun addIntitution(nameNewInstituition: String)
        fun includeGraduate(cousersRequest: NewCourseRequest)
    }

    /**
     * Extends BaseContract.InteractorOutput, so implementers must also provide its members.
     */
    interface InteractorOutput: BaseContract.InteractorOutput {
        /**
         * Both outcomes also carry typeOutput: 0 for a course, 1 for an institution.
         */
        fun onSuccessIncludeGraduate(message: String, typeOutput: Int)
        fun onFailedIncludeGraduate(message: String, typeOutput: Int)
    }
}
