/*
 * Declares the graduate edit form. The View starts from a Graduate, switches the status,
 * end-motive and file-chooser layouts, and offers a date picker. The Presenter validates the end
 * date and average, and the Interactor sends an UpdateCourseRequest. Success and errors return
 * through InteractorOutput, and the Router goes back to the graduate screen.
 */
package com.lanvivik.appclicklas.contract

import android.content.Intent
import android.widget.EditText
import android.widget.Spinner

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.model.Graduate
import com.lanvivik.appclicklas.network.bean.UpdateCourseRequest

interface EditGraduateContract {

    interface Interactor {
        fun updateGraduate(updateCourseRequest: UpdateCourseRequest)
    }

    interface InteractorOutput: BaseContract.InteractorOutput{
        fun onSuccessUpdateGraduate(message : String)
    }

    interface View: BaseContract.View, BaseContract.ViewMessage, BaseContract.Alert{
        fun setErrorOnTextInputLayout(message: String, editText: EditText)
        fun openDatePicker(editText: EditText)
        /**
         * The three layouts are passed together, so this method and hideConstraint act on the same
         * set of sections.
         */
        fun showConstraint(
            constrantLayoutSpinnerStatus: ConstraintLayout,
            constrantLayoutSpinnerMotiveEnd: ConstraintLayout,
            constrantLayoutChooseFile: ConstraintLayout
        )

        fun hideConstraint(
            constrantLayoutSpinnerStatus: ConstraintLayout,
            constrantLayoutSpinnerMotiveEnd: ConstraintLayout,
            constrantLayoutChooseFile: ConstraintLayout
        )

        fun showSpinner(spinnerStatus: Spinner)
        fun hideSpinner(spinnerStatus: Spinner)
        fun buttonSendPressed()
        fun setupValeus(graduate: Graduate)
        fun buttonGetFilePressed()
        fun toolbarInit()
    }

    interface Presenter {
        /**
         * Returns true only when the end date and average are valid, so the update may be sent.
         */
        fun onValidateFields(dateFinish: String, avarage: String): Boolean
        fun onLoadSpinnerStatus()
        /**
         * Routes the date-picker request through the Presenter with the target EditText, which
         * View.openDatePicker also takes.
         */
        fun onOpenDatePicker(editText: EditText)
        fun onButtonGetFilePressed()
        fun onResultGetFile(requestCode: Int,  resultCode: Int, data: Intent?)
        fun onCreate(graduate: Graduate)
    }

    interface Router {
        fun backToGraduate()
    }
}
