/*
 * Drives a form that adds a graduation record: it prepares the view, validates input, builds the
 * request, sends it, and shows the outcome. onCreate sets up the toolbar, the spinners and the
 * date masks, and clears any previously picked file. onValidateFields reads the companion
 * visibility flags to choose which fields to check, fills the shared companion newGraduation,
 * converts and compares the dates, and attaches the picked file or camera bitmap. It then calls
 * the interactor. The interactor reports back through the InteractorOutput methods, which hide the
 * loading indicator and show dialogs. newGraduation must be assigned before onValidateFields runs,
 * or the lateinit access throws.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.RelativeLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.IncludeGraduateContract
import com.lanvivik.appclicklas.interactor.IncludeGraduateInteractor
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.network.bean.NewCourseRequest
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.DatePickerFunction
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.lanvivik.appclicklas.utils.MaskFormatter
import com.lanvivik.appclicklas.utils.SpinnerFunctions
import com.lanvivik.appclicklas.utils.Validator
import com.lanvivik.appclicklas.view.BaseActivity

/**
 * Acts both as the view's presenter and as the interactor's output, so one object handles the
 * user's actions and the network results.
 */
class IncludeGraduatePresenter(val view: IncludeGraduateContract.View?, val activity: Activity) : IncludeGraduateContract.Presenter, IncludeGraduateContract.InteractorOutput {

    companion object {
        /**
         * Shared across instances through the companion. onValidateFields writes dates, grade,
         * institution and certificate into it and then sends it.
         */
        lateinit var newGraduation: NewCourseRequest

        /**
         * Each flag is compared with SpinnerFunctions.visibilityKey. The first match in the order
         * complete, primary, secondary picks the validation branch, and certified only matters
         * inside the primary branch.
         */
        var visibilityConstraintComplete = ""
        var visibilityConstraintPrimary = ""
        var visibilityConstraintSecondary = ""
        var visibilityConstraintCertified = ""

    }

    /**
     * Passing this makes the interactor's results arrive at onSuccessIncludeGraduate,
     * onFailedIncludeGraduate and onError.
     */
    private val interactor: IncludeGraduateContract.Interactor = IncludeGraduateInteractor(activity, this)
    /**
     * Used only for its helper methods, each of which receives the views it should change.
     */
    private val baseActivity: BaseActivity = BaseActivity()

    /**
     * These lists are handed to SpinnerFunctions to hold the options of each spinner.
     */
    private var levelEducation = ArrayList<String>()
    private var studyArea = ArrayList<String>()
    private var statusEducation = ArrayList<String>()

    override fun onCreate(coursesResponse: CoursesResponse) {

        view?.toolbarInit()
        view?.hideButtonAdd()
        // Each load call receives the full courses response, so the view can fill all three
        // spinners from one fetch.
        view?.loadSpinnerLevelEducation(coursesResponse)
        view?.loadSpinnerStudyArea(coursesResponse)
        view?.loadSpinnerStatusEducation(coursesResponse)

        // Mask Format Dates
        val editTextAddGraduateDateStart: EditText = this.activity.findViewById(R.id.editTextAddGraduateDateStart)
        MaskFormatter.simpleFormatterDataEditText(editTextAddGraduateDateStart)

        val editTextAddGraduateDateFinish: EditText = this.activity.findViewById(R.id.editTextAddGraduateDateFinish)
        MaskFormatter.simpleFormatterDataEditText(editTextAddGraduateDateFinish)

        // Clears the picked file and bitmap so that a selection left from an earlier form cannot
        // satisfy the declaration check.
        IncludeGraduateInteractor.selectFileDeclaration = null
        IncludeGraduateInteractor.bmpDeclaration = null
    }

    override fun onLoadSpinnerLevelEducation(coursesResponse: CoursesResponse) {
        SpinnerFunctions.onLoadSpinnerLevelEducation(levelEducation, view, coursesResponse, this.activity)
    }

    override fun onLoadSpinnerStudyArea(coursesResponse: CoursesResponse) {
        SpinnerFunctions.onLoadSpinnerStudyArea(studyArea, coursesResponse, this.activity)
    }

    override fun onLoadSpinnerStatusEducation(coursesResponse: CoursesResponse) {
        SpinnerFunctions.onLoadSpinnerStatusEducation(statusEducation, view, coursesResponse, this.activity)
    }

    override fun onOpenDatePicker(editText: EditText) {
        DatePickerFunction.openDataPicker(this.activity, editText)
    }

    /**
     * Returns false as soon as any check fails and shows errors on the matching fields. It returns
     * true only after the request is sent. If no visibility flag matches, no field checks run, but
     * the date comparison and the send still happen.
     */
    override fun onValidateFields(dateStart: String, dateFinish: String, average: String, intitutionPrimary: String, institutionSecondary: String): Boolean {

        val editTextAddGraduateDateStart: EditText = this.activity.findViewById(R.id.editTextAddGraduateDateStart)
        val textAddGraduateDateFinish: EditText = this.activity.findViewById(R.id.editTextAddGraduateDateFinish)
        val textAddGraduateAverage: EditText = this.activity.findViewById(R.id.editTextAddGraduateAvarage)

        val arrayEditText = arrayOf(editTextAddGraduateDateStart, textAddGraduateDateFinish, textAddGraduateAverage)
        val arrayString = arrayOf(dateStart, dateFinish, average)

        if (visibilityConstraintComplete == SpinnerFunctions.visibilityKey) {

            // The finish date is written both as endDate and as dateOriginFinal.
            newGraduation.startDate = dateStart
            newGraduation.endDate = dateFinish
            newGraduation.dateOriginFinal = dateFinish

            newGraduation.grade = average

            // Replacing a null name with an empty string keeps the non-null assertion in the loop
            // below from throwing, and the empty value is then counted as an error.
            if (newGraduation.institutionName == null) {
                newGraduation.institutionName = ""
            }

            var errors = 0
            // Indices 0 to 2 pair each input string with its EditText. The institution and file
            // checks sit inside the loop, so each runs three times. For example, a missing
            // institution adds 3 to errors and shows its error three times, while an empty average
            // alone adds 1.
            for (i in 0..2) {
                if (Validator.isEmpty(arrayString[i])) {
                    errors++
                    view?.setErrorOnTextInputLayout(this.activity.getString(R.string.required_field), arrayEditText[i])
                }

                // Instituição não selecionada
                if (Validator.isEmpty(newGraduation.institutionName!!)){
                    errors++
                    view?.showErrorNotSelectInstitution()
                }

                // Arquivo of Declaration
                if (IncludeGraduateInteractor.selectFileDeclaration == null && IncludeGraduateInteractor.bmpDeclaration == null) {
                    errors++
                    baseActivity.showFileNotSelected(this.activity.findViewById(R.id.textViewSendFileDeclarationNotFound))
                }

            }
            if (errors > 0) {
                return false
            }
        } else if (visibilityConstraintPrimary == SpinnerFunctions.visibilityKey) {

            // The primary branch skips the dates and the grade, and requires a file only when the
            // certified flag is also visible.
            newGraduation.institutionName = intitutionPrimary

            var errors = 0
            if (Validator.isEmpty(intitutionPrimary)) {
                errors++
                view?.setErrorOnTextInputLayout(this.activity.getString(R.string.required_field), this.activity.findViewById(R.id.editTextAddGraduateCollege))
            }

            // Arquivo of Declaration
            if (visibilityConstraintCertified == SpinnerFunctions.visibilityKey){
                if (IncludeGraduateInteractor.selectFileDeclaration == null && IncludeGraduateInteractor.bmpDeclaration == null) {
                    errors++
                    baseActivity.showFileNotSelected(this.activity.findViewById(R.id.textViewSendFileDeclarationNotFound))
                }
            }

            if (errors > 0) {
                return false
            }
        } else if (visibilityConstraintSecondary == SpinnerFunctions.visibilityKey) {

            // The secondary branch always requires a file, whether it is a picked file or a camera
            // bitmap.
            newGraduation.institutionName = institutionSecondary

            var errors = 0
            if (Validator.isEmpty(institutionSecondary)) {
                errors++
                view?.setErrorOnTextInputLayout(this.activity.getString(R.string.required_field), this.activity.findViewById(R.id.editTextAddGraduateCollegeSecondary))
            }

            // Arquivo of Declaration
            if (IncludeGraduateInteractor.selectFileDeclaration == null && IncludeGraduateInteractor.bmpDeclaration == null) {
                errors++
                baseActivity.showFileNotSelected(this.activity.findViewById(R.id.textViewSendFileDeclarationNotFound))
            }

            if (errors > 0) {
                return false
            }

        }

        // Conversion happens only for non-empty input, so an empty date stays null and the order
        // check below is skipped.
        var dateStartConvert: String? = null
        var dateFinishConvert: String? = null

        if (dateStart.isNotEmpty()) {
            dateStartConvert = ConvertDate().defaultToServer(dateStart)
        }

        if (dateFinish.isNotEmpty()) {
            dateFinishConvert = ConvertDate().defaultToServer(dateFinish)
        }

        //se a data final for menor que a data inicial
        if (dateFinishConvert != null && dateFinishConvert.isNotEmpty()) {
            if (dateStartConvert != null && dateStartConvert.isNotEmpty()) {
                // A finish date earlier than the start date shows an error dialog and stops before
                // anything is sent. Equal dates pass, because before() is false for them.
                if (ConvertDate().convertStringToDate(dateFinishConvert).before(ConvertDate().convertStringToDate(dateStartConvert))) {
                    AlertDialogFunctions.alertDialogError(this.activity, this.activity.getString(R.string.error_date))
                    return false
                }
            }
        }

        // Arquivo of Declaration
        var declarationImage: FileBase64? = null
        // A picked file takes priority over a camera bitmap when both are set.
        if (IncludeGraduateInteractor.selectFileDeclaration != null) {
            declarationImage = FilesFunctions.createFileUpload(this.activity, IncludeGraduateInteractor.selectFileDeclaration!!)
        } else if (IncludeGraduateInteractor.bmpDeclaration != null) {
            declarationImage = FilesFunctions.convertImageToFile(this.activity.applicationContext, IncludeGraduateInteractor.bmpDeclaration!!)
        }
        if (declarationImage != null) {
            newGraduation.certificate = declarationImage
        }

        // Connections
        interactor.includeGraduate(newGraduation)
        view?.showLoading()

        return true

    }


    override fun onButtonGetFilePressed(relativeLayout: RelativeLayout) {
        // Takes focus before opening the source chooser dialog.
        relativeLayout.requestFocus()
        AlertDialogFunctions.showDialogFile(this.activity)
    }

    override fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?) {
        // REQUEST_FILE is a file picked through a content Uri. The !! throws if a successful
        // result has no data.
        if (requestCode == FilesFunctions.REQUEST_FILE && resultCode == Activity.RESULT_OK) {
            IncludeGraduateInteractor.selectFileDeclaration = data?.data!!
            // The file name comes from the content Uri. The icon is then chosen from
            // AlertDialogFunctions.typeFile: "pdf" gets the PDF icon and any other value gets the
            // image icon.
            val fileName = FilesFunctions.getFileName(IncludeGraduateInteractor.selectFileDeclaration, this.activity)
            baseActivity.prepareIconAndTextToFile(this.activity.findViewById(R.id.imageViewDocDeclarationGraduate))
            if (AlertDialogFunctions.typeFile == "pdf") {
                baseActivity.showIconPdf(this.activity.findViewById(R.id.imageViewDocDeclarationGraduate))
            } else {
                baseActivity.showIconImage(this.activity.findViewById(R.id.imageViewDocDeclarationGraduate))
            }
            baseActivity.setFileName(this.activity.findViewById(R.id.textViewNameFileDeclarationGraduate), fileName)
        }
        // REQUEST_CAMERA is a camera thumbnail taken from the "data" extra. The cast throws if
        // that extra is missing.
        if (requestCode == FilesFunctions.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            val imageBitmap = data?.extras?.get("data") as Bitmap
            IncludeGraduateInteractor.bmpDeclaration = imageBitmap
            // A camera capture shows a photo name and uses the bitmap itself as the icon.
            baseActivity.setPhotoName(this.activity.findViewById(R.id.textViewNameFileDeclarationGraduate))
            baseActivity.setIconPhoto(this.activity.findViewById(R.id.imageViewDocDeclarationGraduate), IncludeGraduateInteractor.bmpDeclaration!!)
        }
        // Runs for every request and result code, including a cancelled pick, so the file display
        // is refreshed either way.
        baseActivity.showResultGetFile(
                this.activity.findViewById(R.id.textViewNameFileDeclarationGraduate),
                this.activity.findViewById(R.id.imageViewDocDeclarationGraduate),
                this.activity.findViewById(R.id.textViewSendFileDeclarationNotFound))
        // Closes the chooser dialog once the result has been handled.
        AlertDialogFunctions.alertDismiss()
    }


    override fun onAddIntitution(name: String) {
        // Shows loading first, because the interactor reports its result asynchronously through
        // the callbacks.
        view?.showLoading()
        interactor.addIntitution(name)
    }

    override fun onSuccessIncludeGraduate(message: String, typeOutput: Int) {
        view?.hideLoading()
        // 0 shows the plain success dialog and 1 shows the not-finished variant. Any other value
        // only hides the loading indicator.
        when (typeOutput) {
            0 -> {
                view?.showAlertDialogSuccess(message)
            }
            1 -> {
                view?.showAlertDialogSuccessNotFinish(message)
            }
        }
    }

    override fun onFailedIncludeGraduate(message: String, typeOutput: Int) {
        view?.hideLoading()
        // Both type values show the same error dialog.
        when (typeOutput) {
            0 -> {
                view?.showAlertDialogError(message)
            }
            1 -> {
                view?.showAlertDialogError(message)
            }
        }
    }

    /**
     * Used for failures that carry no type code, and always shows the generic error dialog.
     */
    override fun onError(message: String) {
        view?.hideLoading()
        view?.showAlertDialogError(message)
    }

}
