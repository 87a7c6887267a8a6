/*
 * Drives a form that adds a dependent or updates an existing one. onCreate prepares the screen
 * through the view and attaches input masks. onResultGetFile stores each picked file URI or camera
 * bitmap and updates that section's icon and labels. onValidateFields checks the inputs, fills the
 * request object held statically on DataDependentsActivity and hands it to the interactor, whose
 * outcome comes back through onSuccess or onError. State is shared through static fields: the mode
 * and request on DataDependentsActivity, the cached response and selected position on
 * DetailsDependentActivity, and this presenter's companion values, which other code must set
 * before the matching calls.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DataDependentsContract
import com.lanvivik.appclicklas.interactor.DataDependentsInteractor
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.network.bean.DependentsResponse
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.EditTextMask
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.lanvivik.appclicklas.utils.MaskFormatter
import com.lanvivik.appclicklas.utils.SpinnerFunctions
import com.lanvivik.appclicklas.utils.Validator
import com.lanvivik.appclicklas.view.BaseActivity
import com.lanvivik.appclicklas.view.DataDependentsActivity
import com.lanvivik.appclicklas.view.DetailsDependentActivity

import java.util.ArrayList

/**
 * Every view call goes through ?. so a null view silently skips UI updates. The fields are found
 * with activity.findViewById, so the activity's layout must contain every id used here.
 */
class DataDependentsPresenter(val view: DataDependentsContract.View?, val context: Context, val activity: Activity) : DataDependentsContract.Presenter, DataDependentsContract.InteractorOutput {

    /**
     * The interactor receives this presenter as its output, so its results arrive through
     * onSuccess, onError, showLoading and hideLoading below.
     */
    val interactor: DataDependentsContract.Interactor = DataDependentsInteractor(this, activity)
    /**
     * A separately created BaseActivity used only for its helper methods, each of which is given
     * the views it acts on; it is not the activity passed in.
     */
    private val baseActivity = BaseActivity()
    /**
     * These five lists are handed to the SpinnerFunctions loaders and are not otherwise read in
     * this class.
     */
    private val gender = ArrayList<String>()
    private val countryBorn = ArrayList<String>()
    private val kinships = ArrayList<String>()
    private val mariedStatus = ArrayList<String>()
    private val nationality = ArrayList<String>()
    /**
     * If both this URI and bmpEvidence are set, onValidateFields uses the URI. A later camera
     * photo does not clear an earlier URI.
     */
    var selectFileEvidence: Uri? = null
    /**
     * The file or photo for whichever conditional section was last picked. The marriage, family
     * document and birth certificate sections all share this field and bmpOthers.
     */
    var selectFileOthers: Uri? = null
    var bmpEvidence: Bitmap? = null
    var bmpOthers: Bitmap? = null

    /**
     * Static, so these values outlive any single presenter instance. They are set outside this
     * class and read here.
     */
    companion object {
        /**
         * Matched against the DataDependentsActivity.PERMISSION_REQUEST_* constants in
         * onResultGetFile. A value matching none of them makes the result do nothing except
         * dismiss the file dialog.
         */
        var typeRequestFile: Int = 0
        /**
         * Each flag is compared with SpinnerFunctions.visibilityKey in onValidateFields. A match
         * means that section's document is required.
         */
        var visibilityConstrantMarriedDependents: String = ""
        var visibilityConstrantCertifiedBirth: String = ""
        var visibilityConstrantSonBorn: String = ""
    }

    /**
     * Sections and the add button are hidden first. In update mode the view is then filled from
     * the entry at positionDetails, and only after that are the spinners loaded and the masks
     * attached.
     */
    override fun onCreate() {
        view?.toolbarInit()
        view?.hideButtonAdd()
        view?.hideAllConstaints()
        // Any mode other than "UPDT", including "ADD", leaves the form unfilled.
        if (DataDependentsActivity.whoActivity == "UPDT") {
            view?.setValues(DetailsDependentActivity.positionDetails)
        }
        view?.loadSpinnerSex()
        view?.loadSpinnerCountryBorn()
        view?.loadSpinnerKinship()
        view?.loadSpinnerStatusMarriead()
        view?.loadSpinnerNationality()
        setMaskFormater()
    }

    /**
     * The mask watcher edits the text of the field it listens to.
     */
    override fun setMaskFormater() {
        // The pattern is 13 characters long: eleven # positions and two dashes. That length
        // matches the isSize13 check in onValidateFields.
        val cuil: EditText = activity.findViewById(R.id.editTextCuilIncludeDendents)
        cuil.addTextChangedListener(EditTextMask(cuil, "##-########-#"))
        val dateBirthIncludeDependents: EditText = activity.findViewById(R.id.editTextDateBirthIncludeDependents)
        MaskFormatter.simpleFormatterDataEditText(dateBirthIncludeDependents)
    }

    /**
     * The parameter is not used. Each spinner loader reads the cached
     * DetailsDependentActivity.getDependentsRespons instead, so that static must be set before
     * these callbacks run.
     */
    override fun onLoadSpinnerSex(dependentsResponse: DependentsResponse) {
        SpinnerFunctions.onLoadSpinnerSex(gender, DetailsDependentActivity.getDependentsRespons, activity)
    }

    override fun onLoadSpinnerCountryBorn(dependentsResponse: DependentsResponse) {
        SpinnerFunctions.onLoadSpinnerCountryBorn(countryBorn, DetailsDependentActivity.getDependentsRespons, activity)
    }

    /**
     * Unlike the other loaders, the kinship loader also receives the view.
     */
    override fun onLoadSpinnerKinship(cdependentsResponse: DependentsResponse) {
        SpinnerFunctions.onLoadSpinnerKinship(kinships, view, DetailsDependentActivity.getDependentsRespons, activity)
    }

    override fun onLoadSpinnerStatusMarriead(dependentsResponse: DependentsResponse) {
        SpinnerFunctions.onLoadSpinnerStatusMarriedDependents(mariedStatus, DetailsDependentActivity.getDependentsRespons, activity)
    }

    override fun onLoadSpinnerNationality(dependentsResponse: DependentsResponse) {
        SpinnerFunctions.onLoadSpinnerNationality(nationality, DetailsDependentActivity.getDependentsRespons, activity)
    }

    /**
     * Checks run in stages and return false at the first failing one: evidence attachment, empty
     * fields, CUIL length, then the conditional document. Because evidence is checked first, a
     * missing attachment hides empty-field errors until it is supplied. True means the request was
     * passed to the interactor, not that the server accepted it. The result arrives later through
     * onSuccess or onError.
     */
    override fun onValidateFields(name: String, lastName: String, dateBirth: String, province: String, docDni: String, cuil: String): Boolean {
        // These fields are looked up in the same order as the string parameters, so index i of
        // edittextList belongs to index i of list below.
        val mTextInputLayoutNameEditText: EditText =  activity.findViewById(R.id.editTextNameIncludeDependents)
        val mTextInputLayoutLastNameEditText: EditText =  activity.findViewById(R.id.editTextLastNameIncludeDependents)
        val mTextInputLayoutDateBirthEditText: EditText =  activity.findViewById(R.id.editTextDateBirthIncludeDependents)
        val mTextInputLayoutProvinceEditText: EditText =  activity.findViewById(R.id.editTextProvinceIncludeDependents)
        val mTextInputLayoutDocDniEditText: EditText =  activity.findViewById(R.id.editTextDocDniIncludeDependents)
        val mTextInputLayoutCuilEditText: EditText =  activity.findViewById(R.id.editTextCuilIncludeDendents)
        // The evidence source is the picked URI first, then the camera bitmap. With neither, the
        // not-found label is shown and nothing else is checked.
        val fileEvidence: FileBase64?
        if (selectFileEvidence != null) {
            fileEvidence = FilesFunctions.createFileUpload(activity, selectFileEvidence!!)
        } else {
            if (bmpEvidence != null) {
                fileEvidence = FilesFunctions.convertImageToFile(activity, bmpEvidence!!)
            } else {
                val textViewNotAttachedEvidence: TextView = activity.findViewById(R.id.textViewEvidenceDniIncludeDependentsNotFound)
                baseActivity.showFileNotSelected(textViewNotAttachedEvidence)
                return false
            }
        }

        var fileMarriedCertified: FileBase64? = null
        // Parallel arrays. For example, an empty province at index 3 puts the error on
        // edittextList[3], the province field. Reorder both arrays together or errors land on the
        // wrong field.
        val edittextList: Array<EditText> = arrayOf(mTextInputLayoutNameEditText, mTextInputLayoutLastNameEditText, mTextInputLayoutDateBirthEditText, mTextInputLayoutProvinceEditText, mTextInputLayoutDocDniEditText, mTextInputLayoutCuilEditText)
        val list: Array<String> = arrayOf(name, lastName, dateBirth, province, docDni, cuil)
        // The loop marks every empty field before returning, so the user sees all missing fields
        // at once rather than one per submit.
        var contErrrorsEmpty = 0

        for (i in list.indices) {
            if (Validator.isEmpty(list[i])) {
                view?.setErrorOnTextInputLayout(activity.getString(R.string.required_field), edittextList[i])
                contErrrorsEmpty++
            }
        }

        if (contErrrorsEmpty > 0) {
            return false
        }

        // Runs only when all six fields are non-empty.
        if (!Validator.isSize13(cuil)) {
            view?.setErrorOnTextInputLayout(activity.getString(R.string.error_size_13), mTextInputLayoutCuilEditText)
            return false
        }

        // A second document is required when any of the three conditional sections is flagged
        // visible, but only one request field receives it. The priority is marriage certificate,
        // then family document, then birth certificate. All three share selectFileOthers/bmpOthers
        // as their source. The shared request keeps no certificate from an earlier submit.
        DataDependentsActivity.dependentResquest.marriageCertificate = null
        DataDependentsActivity.dependentResquest.familyDoc = null
        DataDependentsActivity.dependentResquest.bornCertificate = null
        if (visibilityConstrantMarriedDependents == SpinnerFunctions.visibilityKey || visibilityConstrantSonBorn == SpinnerFunctions.visibilityKey || visibilityConstrantCertifiedBirth == SpinnerFunctions.visibilityKey) {
            if (selectFileOthers != null) {
                fileMarriedCertified = FilesFunctions.createFileUpload(activity, selectFileOthers!!)
            } else {
                if (bmpOthers != null) {
                    fileMarriedCertified = FilesFunctions.convertImageToFile(activity, bmpOthers!!)
                } else {
                    // When no document was attached, the not-found label is shown in all three
                    // sections, whichever of them is actually visible.
                    val textViewNotAttachedCertifiedMarried: TextView = activity.findViewById(R.id.textViewFileNotFoundCertifiedMarriedIncludeDependents)
                    baseActivity.showFileNotSelected(textViewNotAttachedCertifiedMarried)
                    val textVIewNotAttachedCertificateBornSon: TextView = activity.findViewById(R.id.textViewFileNotFoundCertifiedBornSonIncludeDependents)
                    baseActivity.showFileNotSelected(textVIewNotAttachedCertificateBornSon)
                    val textViewnotAttachedCertificateBornOfTheSon: TextView = activity.findViewById(R.id.textViewFileCertificateBirthNotFound)
                    baseActivity.showFileNotSelected(textViewnotAttachedCertificateBornOfTheSon)
                    return false
                }
            }

            if (visibilityConstrantMarriedDependents == SpinnerFunctions.visibilityKey) {
                DataDependentsActivity.dependentResquest.marriageCertificate = FileBase64(fileMarriedCertified!!.file, fileMarriedCertified.type, fileMarriedCertified.size, fileMarriedCertified.name)
            } else if (visibilityConstrantCertifiedBirth == SpinnerFunctions.visibilityKey) {
                DataDependentsActivity.dependentResquest.familyDoc = FileBase64(fileMarriedCertified!!.file, fileMarriedCertified.type, fileMarriedCertified.size, fileMarriedCertified.name)
            } else if (visibilityConstrantSonBorn == SpinnerFunctions.visibilityKey) {
                DataDependentsActivity.dependentResquest.bornCertificate = FileBase64(fileMarriedCertified!!.file, fileMarriedCertified.type, fileMarriedCertified.size, fileMarriedCertified.name)
            }
        }

        // Reached only when every check passed. An earlier return false leaves these fields as
        // they were, although the three certificate fields may already have been cleared above.
        DataDependentsActivity.dependentResquest.name = name
        DataDependentsActivity.dependentResquest.lastname = lastName
        DataDependentsActivity.dependentResquest.birth = dateBirth
        DataDependentsActivity.dependentResquest.birthLocation = province
        // docDni goes to mainDocument and the CUIL goes to otherDocument.
        DataDependentsActivity.dependentResquest.mainDocument = docDni
        DataDependentsActivity.dependentResquest.otherDocument = cuil
        // fileEvidence cannot be null here, because every branch that left it unset returned
        // false.
        DataDependentsActivity.dependentResquest.evidence = FileBase64(fileEvidence!!.file, fileEvidence.type, fileEvidence.size, fileEvidence.name)
        // Loading is shown before the interactor call and hidden again by onSuccess or onError.
        view?.showLoading()
        when (DataDependentsActivity.whoActivity) {
            "ADD" -> {
                // Add mode clears the id and old parentship, so the shared request keeps neither
                // from an earlier update.
                DataDependentsActivity.dependentResquest.zzdepId = null
                DataDependentsActivity.dependentResquest.oldParentship = null
                interactor.includeDependent(DataDependentsActivity.dependentResquest)
            }
            "UPDT" -> {
                // The id and previous parentship come from the entry at positionDetails in the
                // cached response. The !! throws if that list is absent.
                DataDependentsActivity.dependentResquest.zzdepId = DetailsDependentActivity.getDependentsRespons.dependents!![DetailsDependentActivity.positionDetails].zzdepId
                DataDependentsActivity.dependentResquest.oldParentship = DetailsDependentActivity.getDependentsRespons.dependents!![DetailsDependentActivity.positionDetails].parentshipid
                interactor.updateDependent(DataDependentsActivity.dependentResquest)
            }
        }
        return true
    }

    /**
     * The dialog sets AlertDialogFunctions.typeFile, which onResultGetFile later reads to pick the
     * pdf or image icon. onResultGetFile also dismisses the dialog.
     */
    override fun onButtonGetFilePressed() {
        AlertDialogFunctions.showDialogFile(activity)
    }

    override fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?) {
        // typeRequestFile, set before the picker opens, decides which document slot the result
        // fills. PERMISSION_REQUEST_EVIDENCE is the identity evidence. The other three all write
        // selectFileOthers/bmpOthers, so a later pick in one section replaces an earlier one in
        // another.
        when (typeRequestFile) {
            // Each branch handles two request codes. REQUEST_FILE stores a URI and shows its file
            // name. REQUEST_CAMERA stores a bitmap and shows it as the icon.
            DataDependentsActivity.PERMISSION_REQUEST_EVIDENCE -> {
                // REQUEST_FILE carries a picked file URI in data.data. A null URI throws rather
                // than being stored.
                if (requestCode == FilesFunctions.REQUEST_FILE && resultCode == RESULT_OK) {
                    selectFileEvidence = data!!.data!!
                    val nameFile = FilesFunctions.getFileName(selectFileEvidence!!, activity)

                    val imageViewEvidence: ImageView = activity.findViewById(R.id.imageViewDocEvidenceDni)
                    baseActivity.prepareIconAndTextToFile(imageViewEvidence)
                    // Only the exact value "pdf" shows the PDF icon; any other value shows the
                    // image icon.
                    if (AlertDialogFunctions.typeFile == "pdf") {
                        val imageViewEvidencePdf: ImageView = activity.findViewById(R.id.imageViewDocEvidenceDni)
                        baseActivity.showIconPdf(imageViewEvidencePdf)
                    } else {
                        val imageViewEvidenceImage: ImageView = activity.findViewById(R.id.imageViewDocEvidenceDni)
                        baseActivity.showIconImage(imageViewEvidenceImage)
                    }
                    val textVIewNameFileEvidence: TextView = activity.findViewById(R.id.textViewNameFileEvidenceDni)
                    baseActivity.setFileName(textVIewNameFileEvidence, nameFile)
                }

                // REQUEST_CAMERA carries a camera thumbnail under the extras key "data". The
                // cast fails if that extra is missing.
                if (requestCode == FilesFunctions.REQUEST_CAMERA && resultCode == RESULT_OK) {
                    val textViewPhotoName: TextView = activity.findViewById(R.id.textViewNameFileEvidenceDni)
                    bmpEvidence = data?.extras?.get("data") as Bitmap
                    baseActivity.setPhotoName(textViewPhotoName)

                    val imageViewEvidencePhoto: ImageView = activity.findViewById(R.id.imageViewDocEvidenceDni)
                    baseActivity.setIconPhoto(imageViewEvidencePhoto, bmpEvidence!!)
                }

                // This runs after both checks whatever the request code or result code, including
                // when the picker was cancelled.
                val textVIewNameFileEvidence: TextView = activity.findViewById(R.id.textViewNameFileEvidenceDni)
                val imageViewEvidenceResult: ImageView = activity.findViewById(R.id.imageViewDocEvidenceDni)
                val textViewnotAttachedEvidence: TextView = activity.findViewById(R.id.textViewEvidenceDniIncludeDependentsNotFound)
                baseActivity.showResultGetFile(textVIewNameFileEvidence, imageViewEvidenceResult, textViewnotAttachedEvidence)
            }

            // Fills the shared slot, so it replaces any document picked earlier in the birth
            // certificate or son sections.
            DataDependentsActivity.PERMISSION_REQUEST_MARRIED_DEPENDENTS -> {
                if (requestCode == FilesFunctions.REQUEST_FILE && resultCode == RESULT_OK) {
                    selectFileOthers = data!!.data!!
                    val nameFile = FilesFunctions.getFileName(selectFileOthers!!, activity)

                    val imageViewCertifiedMarried: ImageView = activity.findViewById(R.id.imageViewDocCertifiedMarriedIncludeDependents)
                    baseActivity.prepareIconAndTextToFile(imageViewCertifiedMarried)
                    if (AlertDialogFunctions.typeFile == "pdf") {
                        val imageviewDocCertified: ImageView = activity.findViewById(R.id.imageViewDocCertifiedMarriedIncludeDependents)
                        baseActivity.showIconPdf(imageviewDocCertified)
                    } else {
                        val imageViewCertified: ImageView = activity.findViewById(R.id.imageViewDocCertifiedMarriedIncludeDependents)
                        baseActivity.showIconImage(imageViewCertified)
                    }
                    val textViewNameFileCertifiedMarried: TextView = activity.findViewById(R.id.textViewNameFileCertifiedMarriedIncludeDependents)
                    baseActivity.setFileName(textViewNameFileCertifiedMarried, nameFile)
                }

                if (requestCode == FilesFunctions.REQUEST_CAMERA && resultCode == RESULT_OK) {
                    val textViewPhotoName: TextView = activity.findViewById(R.id.textViewNameFileCertifiedMarriedIncludeDependents)
                    // Setting the bitmap does not clear an earlier selectFileOthers, and
                    // onValidateFields prefers that URI over this bitmap.
                    bmpOthers = data?.extras?.get("data") as Bitmap
                    baseActivity.setPhotoName(textViewPhotoName)

                    val imageViewCertifiedMarried: ImageView = activity.findViewById(R.id.imageViewDocCertifiedMarriedIncludeDependents)
                    baseActivity.setIconPhoto(imageViewCertifiedMarried, bmpOthers!!)
                }
                val textVIewNameFileCertifiedMarried: TextView = activity.findViewById(R.id.textViewNameFileCertifiedMarriedIncludeDependents)
                val imageViewCertifiedMarried: ImageView = activity.findViewById(R.id.imageViewDocCertifiedMarriedIncludeDependents)
                val textViewCertifiedMarried: TextView = activity.findViewById(R.id.textViewFileNotFoundCertifiedMarriedIncludeDependents)
                baseActivity.showResultGetFile(textVIewNameFileCertifiedMarried, imageViewCertifiedMarried, textViewCertifiedMarried)
            }

            // Same steps as the other sections, but the views are those of the birth certificate
            // section.
            DataDependentsActivity.PERMISSION_REQUEST_CERTIFIED_BIRTH -> {
                if (requestCode == FilesFunctions.REQUEST_FILE && resultCode == RESULT_OK) {
                    selectFileOthers = data?.data!!
                    val nameFile = FilesFunctions.getFileName(selectFileOthers!!, activity)
                    val imageViewDocCertificateBirth = activity.findViewById<ImageView>(R.id.imageViewDocCertificateBirth)
                    baseActivity.prepareIconAndTextToFile(imageViewDocCertificateBirth)
                    if (AlertDialogFunctions.typeFile == "pdf") {
                        val imageViewCertificateBirthPdf: ImageView = activity.findViewById(R.id.imageViewDocCertificateBirth)
                        baseActivity.showIconPdf(imageViewCertificateBirthPdf)
                    } else {
                        val imageViewCertificateBirthImage: ImageView = activity.findViewById(R.id.imageViewDocCertificateBirth)
                        baseActivity.showIconImage(imageViewCertificateBirthImage)
                    }
                    val textViewNameFileCertificateBirth: TextView = activity.findViewById(R.id.textViewNameFileCertificateBirth)
                    baseActivity.setFileName(textViewNameFileCertificateBirth, nameFile)
                }

                if (requestCode == FilesFunctions.REQUEST_CAMERA && resultCode == RESULT_OK) {
                    val textViewPhotoName: TextView = activity.findViewById(R.id.textViewNameFileCertificateBirth)
                    bmpOthers = data?.extras?.get("data") as Bitmap
                    baseActivity.setPhotoName(textViewPhotoName)

                    val imageViewDocCertificateBirth:  ImageView = activity.findViewById(R.id.imageViewDocCertificateBirth)
                    baseActivity.setIconPhoto(imageViewDocCertificateBirth, bmpOthers!!)
                }
                val textVIewNameFileCertificateBirth: TextView = activity.findViewById(R.id.textViewNameFileCertificateBirth)
                val imageViewDocCertificateBirth: ImageView = activity.findViewById(R.id.imageViewDocCertificateBirth)
                val textViewFileCertificateNotFound: TextView = activity.findViewById(R.id.textViewFileCertificateBirthNotFound)
                baseActivity.showResultGetFile(textVIewNameFileCertificateBirth, imageViewDocCertificateBirth, textViewFileCertificateNotFound)
            }
            // Same steps for the son's birth certificate section, again writing the shared
            // selectFileOthers or bmpOthers.
            DataDependentsActivity.PERMISSION_REQUEST_CERTIFIED_SON -> {
                if (requestCode == FilesFunctions.REQUEST_FILE && resultCode == RESULT_OK) {
                    selectFileOthers = data!!.data!!
                    val nameFile = FilesFunctions.getFileName(selectFileOthers!!, activity)
                    val imageViewCertifiedBornSon:  ImageView = activity.findViewById(R.id.imageViewCertifiedBornSonIncludeDependents)
                    baseActivity.prepareIconAndTextToFile(imageViewCertifiedBornSon)
                    if (AlertDialogFunctions.typeFile == "pdf") {
                        val imageViewCertifiedBornSonPdf: ImageView = activity.findViewById(R.id.imageViewCertifiedBornSonIncludeDependents)
                        baseActivity.showIconPdf(imageViewCertifiedBornSonPdf)
                    } else {
                        val imageViewCertifiedBornSonImage: ImageView = activity.findViewById(R.id.imageViewCertifiedBornSonIncludeDependents)
                        baseActivity.showIconImage(imageViewCertifiedBornSonImage)
                    }
                    val textViewNameCertifiedBornSon: TextView = activity.findViewById(R.id.textViewNameCertifiedBornSonIncludeDependents)
                    baseActivity.setFileName(textViewNameCertifiedBornSon, nameFile)
                }

                if (requestCode == FilesFunctions.REQUEST_CAMERA && resultCode == RESULT_OK) {
                    val textViewPhotoName: TextView = activity.findViewById(R.id.textViewNameCertifiedBornSonIncludeDependents)
                    bmpOthers = data?.extras?.get("data") as Bitmap
                    baseActivity.setPhotoName(textViewPhotoName)
                    val imageViewCertifiedBornSon: ImageView = activity.findViewById(R.id.imageViewCertifiedBornSonIncludeDependents)
                    baseActivity.setIconPhoto(imageViewCertifiedBornSon, bmpOthers!!)
                }

                // As in the other branches, the section's labels are refreshed even when no new
                // file was stored.
                val textViewNamCertifiedBornSon: TextView = activity.findViewById(R.id.textViewNameCertifiedBornSonIncludeDependents)
                val imageViewCertifiedBornSon: ImageView = activity.findViewById(R.id.imageViewCertifiedBornSonIncludeDependents)
                val textViewFileNotFoundCertifiedBornSon: TextView = activity.findViewById(R.id.textViewFileNotFoundCertifiedBornSonIncludeDependents)
                baseActivity.showResultGetFile(textViewNamCertifiedBornSon, imageViewCertifiedBornSon, textViewFileNotFoundCertifiedBornSon)
            }
        }
        // Runs for every result, including an unmatched typeRequestFile, so the file dialog is
        // always closed after a pick returns.
        AlertDialogFunctions.alertDismiss()
    }

    /**
     * Interactor callback after a successful include or update. Loading is hidden before the
     * alert, so the alert is not covered by the loading indicator.
     */
    override fun onSuccess(message: String) {
        view?.hideLoading()
        view?.showAlertDialogSuccess(message)
    }

    /**
     * Interactor callback for a failed request. The message is shown as given, and the form keeps
     * its values for another attempt.
     */
    override fun onError(message: String) {
        view?.hideLoading()
        view?.showAlertDialogError(message)
    }

    /**
     * Forwarded to the view so the interactor can toggle loading without holding a view reference.
     */
    override fun showLoading() {
        view?.showLoading()
    }

    override fun hideLoading() {
        view?.hideLoading()
    }
}
