/*
 * Drives the screen that edits an existing graduate record. On creation it fills the view, loads
 * the status spinner and shows either the completion sections or the status spinner, depending on
 * the degree level. The attachment lives in the static fields selectFileGraduate and bmpGraduate
 * of EditGraduateInteractor: onCreate clears them, onResultGetFile sets them and onValidateFields
 * reads them. onValidateFields builds an UpdateCourseRequest from GraduateRouter.graduateUpdate
 * plus the typed date and average, then hands it to the interactor. The interactor answers through
 * onSuccessUpdateGraduate or onError, which end the loading state. onCreate must run before
 * validation, because it sets visibilityConstraintComplete.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditGraduateContract
import com.lanvivik.appclicklas.interactor.EditGraduateInteractor
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.model.Graduate
import com.lanvivik.appclicklas.network.bean.UpdateCourseRequest
import com.lanvivik.appclicklas.router.GraduateRouter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.DatePickerFunction
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.lanvivik.appclicklas.utils.MaskFormatter
import com.lanvivik.appclicklas.utils.SpinnerFunctions
import com.lanvivik.appclicklas.utils.Validator
import com.lanvivik.appclicklas.view.BaseActivity
import com.lanvivik.appclicklas.view.IncludeGraduateActivity

class EditGraduatePresenter(val view: EditGraduateContract.View?, val activity: Activity): EditGraduateContract.Presenter, EditGraduateContract.InteractorOutput {

    /**
     * This is a newly built BaseActivity, not the hosting activity; here it is used only for its
     * helpers that update the file icon, file name and "not selected" widgets.
     */
    private val baseActivity = BaseActivity()
    private val interactor: EditGraduateContract.Interactor? = EditGraduateInteractor(this, activity)
    private var statusEducation = arrayListOf<String>()
    /**
     * Stays empty unless onCreate sees a degree level other than "01" or "11". It then holds
     * SpinnerFunctions.visibilityKey, and validation requires a finish date, an average and an
     * attachment.
     */
    private var visibilityConstraintComplete: String = ""

    override fun onCreate(graduate: Graduate) {

        view?.toolbarInit()

        view?.setupValeus(graduate)

        onLoadSpinnerStatus()

        // Levels "01" and "11" hide the declaration, dates and more sections and show the status
        // spinner. Any other level, such as "05", shows those sections, hides the spinner and
        // marks the completion section as visible.
        when(graduate.degreeLevelId) {
            "01","11" -> {
                view?.hideConstraint(
                    activity.findViewById(R.id.constraintLayoutDeclarationEditGraduate),
                    activity.findViewById(R.id.constraintLayoutUpdateGraduateDates),
                    activity.findViewById(R.id.constraintLayoutUpdateGraduateMore))
                view?.showSpinner(activity.findViewById(R.id.spinnerStatusUpdateGraduate))
            }
            else -> {
                view?.showConstraint(
                    activity.findViewById(R.id.constraintLayoutDeclarationEditGraduate),
                    activity.findViewById(R.id.constraintLayoutUpdateGraduateDates),
                    activity.findViewById(R.id.constraintLayoutUpdateGraduateMore))
                view?.hideSpinner(activity.findViewById(R.id.spinnerStatusUpdateGraduate))
                visibilityConstraintComplete = SpinnerFunctions.visibilityKey
            }
        }

        // The attachment fields are static and shared, so clearing them keeps a file picked
        // earlier from being sent with this update.
        EditGraduateInteractor.selectFileGraduate = null
        EditGraduateInteractor.bmpGraduate = null

        MaskFormatter.simpleFormatterDataEditText(activity.findViewById(R.id.editTextDateFinishEditGraduate))
    }

    /**
     * Passes the empty statusEducation list and the response held in
     * IncludeGraduateActivity.getResponseGraduate to SpinnerFunctions.
     */
    override fun onLoadSpinnerStatus() = SpinnerFunctions.onLoadSpinnerUpdateStatusEducation(statusEducation, IncludeGraduateActivity.getResponseGraduate, activity)

    /**
     * Stops at the first failed check, marks the field and returns false. A true result only means
     * the update call was started; the outcome arrives later through the callbacks.
     */
    override fun onValidateFields(dateFinish: String, avarage: String): Boolean {

        // Every request field except the finish date and the average comes from the record held in
        // GraduateRouter.graduateUpdate; the start date is first converted from server format.
        val dateStart = ConvertDate().serverToDefault(GraduateRouter.graduateUpdate.dateStart)
        val college = GraduateRouter.graduateUpdate.college
        val sharp = GraduateRouter.graduateUpdate.sharp
        val areaGraduate = GraduateRouter.graduateUpdate.areaGraduate
        val degreeLevelId = GraduateRouter.graduateUpdate.degreeLevelId
        val courseId = GraduateRouter.graduateUpdate.courseId
        val statusId = GraduateRouter.graduateUpdate.statusId

        if(visibilityConstraintComplete == SpinnerFunctions.visibilityKey) {

            if(Validator.isEmpty(dateFinish)){
                view?.setErrorOnTextInputLayout(activity.getString(R.string.required_field), activity.findViewById(R.id.editTextDateFinishEditGraduate))
                return false
            } else if(Validator.isEmpty(avarage)) {
                view?.setErrorOnTextInputLayout(activity.getString(R.string.required_field), activity.findViewById(R.id.editTextAvarageEditGraduate))
                return false
            } else if (EditGraduateInteractor.bmpGraduate == null && EditGraduateInteractor.selectFileGraduate == null) {
                baseActivity.showFileNotSelected(activity.findViewById(R.id.textViewSendFileDeclarationEditGraduateNotFound))
                return false
            }
        }

        // Reads the flag kept by IncludeGraduatePresenter. When that certified section is visible,
        // an attachment is required even for levels "01" and "11", which skip the checks above.
        if (IncludeGraduatePresenter.visibilityConstraintCertified == SpinnerFunctions.visibilityKey
            && EditGraduateInteractor.bmpGraduate == null && EditGraduateInteractor.selectFileGraduate == null) {
            baseActivity.showFileNotSelected(activity.findViewById(R.id.textViewSendFileDeclarationEditGraduateNotFound))
            return false
        }

        var createdFile: FileBase64? = null
        val selectedFile = EditGraduateInteractor.selectFileGraduate
        val bmp = EditGraduateInteractor.bmpGraduate

        // A picked document wins over a camera photo when both are set. With neither, createdFile
        // stays null and the request carries no file.
        if (selectedFile != null) {
            createdFile = FilesFunctions.createFileUpload(activity, selectedFile)
        } else if (bmp != null) {
            createdFile = FilesFunctions.convertImageToFile(activity.applicationContext, bmp)
        }

        // Turns a decimal comma into a point, so "8,5" becomes "8.5". An empty average is sent as
        // null, which can pass validation only when the completion section is hidden.
        val avarageFormatted = if (avarage.isEmpty()) null else avarage.replace(",", ".")

        val request = UpdateCourseRequest(sharp, dateStart,dateFinish, avarageFormatted,degreeLevelId, college, areaGraduate, courseId, statusId, createdFile)

        view?.showLoading()

        interactor?.updateGraduate(request)

        return true
    }

    override fun onOpenDatePicker(editText: EditText) {
        DatePickerFunction.openDataPicker(activity, editText)
    }

    override fun onButtonGetFilePressed() {
        AlertDialogFunctions.showDialogFile(activity)
    }

    override fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?) {

        // REQUEST_FILE returns a picked document as a Uri in data.data. The icon shows a PDF
        // or an image depending on the type chosen in the dialog.
        if(requestCode == FilesFunctions.REQUEST_FILE && resultCode == Activity.RESULT_OK) {
            val selectedFile = data?.data!!

            EditGraduateInteractor.selectFileGraduate = selectedFile

            val name = FilesFunctions.getFileName(EditGraduateInteractor.selectFileGraduate, activity)

            baseActivity.prepareIconAndTextToFile(activity.findViewById(R.id.imageViewDocDeclarationEditGraduate))

            if(AlertDialogFunctions.typeFile == "pdf") {
                baseActivity.showIconPdf(activity.findViewById(R.id.imageViewDocDeclarationEditGraduate))
            } else {
                baseActivity.showIconImage(activity.findViewById(R.id.imageViewDocDeclarationEditGraduate))
            }

            baseActivity.setFileName(activity.findViewById(R.id.textViewNameFileDeclarationEditGraduate), name)
        }

        // REQUEST_CAMERA returns a camera thumbnail Bitmap under the "data" extra. It becomes
        // the photo attachment, and a previously picked Uri is left as it is.
        if(requestCode == FilesFunctions.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            EditGraduateInteractor.bmpGraduate =  data?.extras?.get("data") as Bitmap

            baseActivity.setPhotoName(activity.findViewById(R.id.textViewNameFileDeclarationEditGraduate))

            baseActivity.setIconPhoto(activity.findViewById(R.id.imageViewDocDeclarationEditGraduate), EditGraduateInteractor.bmpGraduate!!)
        }

        // Runs for every request code and result, cancellations included, and then the file dialog
        // is dismissed.
        baseActivity.showResultGetFile(activity.findViewById(R.id.textViewNameFileDeclarationEditGraduate), activity.findViewById(R.id.imageViewDocDeclarationEditGraduate), activity.findViewById(R.id.textViewSendFileDeclarationEditGraduateNotFound))

        AlertDialogFunctions.alertDismiss()
    }

    //RETURNS
    override fun onSuccessUpdateGraduate(message: String) {
        // Both callbacks end the loading that onValidateFields started before they show their
        // alert.
        view?.hideLoading()
        view?.showAlertDialogSuccess(message)
    }

    override fun onError(message: String) {
        view?.hideLoading()
        view?.showAlertDialogError(message)
    }
}
