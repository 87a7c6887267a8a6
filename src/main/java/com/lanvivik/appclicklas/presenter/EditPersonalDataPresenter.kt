/*
 * Drives the edit-personal-data screen, sitting between the view contract, an interactor and
 * static state kept on other screens. onCreate fills the form through the view, masks the phone
 * fields and attaches watchers that compare each field with the originally loaded value to show or
 * hide document-upload sections. onValidateFields checks required fields, email format, the
 * postal-code lookup result and any required document, then builds an EmployeeRequest holding only
 * changed values plus group codes, and either sends it through the interactor or reports that
 * nothing changed. onResultGetFile stores picked or photographed documents into one of three slots
 * chosen by the static fromRequest, and the interactor callbacks update postalCodeVerify and the
 * loading and alert state of the view.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditPersonalDataContract
import com.lanvivik.appclicklas.interactor.EditPersonalDataInteractor
import com.lanvivik.appclicklas.interactor.PersonalDataInteractor
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.network.bean.CityResponse
import com.lanvivik.appclicklas.network.bean.Employee
import com.lanvivik.appclicklas.network.bean.EmployeeRequest
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse
import com.lanvivik.appclicklas.router.EditPersonalRouter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.lanvivik.appclicklas.utils.MaskFormatter
import com.lanvivik.appclicklas.utils.SpinnerFunctions
import com.lanvivik.appclicklas.utils.TextWhatcherFunctions
import com.lanvivik.appclicklas.utils.Validator
import com.lanvivik.appclicklas.view.BaseActivity
import com.lanvivik.appclicklas.view.EditPersonalDataAcitivity
import com.lanvivik.appclicklas.view.PersonalDataActivity

/**
 * Classe que controla toda as ações da [EditPersonalDataAcitivity]
 */
class EditPersonalDataPresenter  (
    val view: EditPersonalDataContract.View?,
    val activity: Activity
) : EditPersonalDataContract.Presenter, EditPersonalDataContract.InteractorOutput  {

    /**
     * Request object kept for the whole presenter lifetime: document files are written by
     * onResultGetFile and the data fields by onValidateFields, and it is never replaced, so a
     * chosen file stays attached across later submissions.
     */
    val employee = EmployeeRequest()
    var router: EditPersonalDataContract.Router? = EditPersonalRouter(activity)
    /**
     * The interactor gets this presenter as its output, so city lookups and updates come back
     * through onSuccessGetCity, onFailedGetCity, onSuccessEditPersonalData and onError.
     */
    val interactor: EditPersonalDataContract.Interactor = EditPersonalDataInteractor(this, activity)
    /**
     * Used only as a holder of helper methods that change the views passed to it.
     */
    private val baseActivity = BaseActivity()
    /**
     * Postal-code lookup state: 1 after onFailedGetCity, 0 after onSuccessGetCity. It starts at 0,
     * so a form whose postal code was never looked up is not rejected for it.
     */
    private var postalCodeVerify = 0

    /**
     * These five baseline values are read once, when the presenter is built, from the static
     * response held by EditPersonalDataAcitivity; they are null when employee or the field is
     * null, and onCreate turns null into an empty string.
     */
    private var nameValid = EditPersonalDataAcitivity.getResponsePersonalData.employee?.name
    private var lastNameValid = EditPersonalDataAcitivity.getResponsePersonalData.employee?.lastName
    private var postalCodeValid = EditPersonalDataAcitivity.getResponsePersonalData.employee?.postalCode
    private var adressValid = EditPersonalDataAcitivity.getResponsePersonalData.employee?.street
    private var numberValid = EditPersonalDataAcitivity.getResponsePersonalData.employee?.number

    /**
     * Backing lists handed to SpinnerFunctions, which fills them for the marital status, address
     * type and state spinners.
     */
    private val mariadStatus = arrayListOf<String>()
    private val typeAdress = arrayListOf<String>()
    private val states = arrayListOf<String>()
    /**
     * Replaced with the interactor's result in onSuccessGetCity.
     */
    private var city = arrayListOf<CityResponse>()

    /**
     * Sets up the view first, then masks, then the watchers, which need the fields already filled
     * and the baseline values no longer null.
     */
    override fun onCreate(personalDataResponse: PersonalDataResponse) {
        view?.toolbarInit()
        view?.hideButtonEdit()
        view?.setupValeus(personalDataResponse)
        view?.loadSpinnerMaritalStatus(personalDataResponse)
        view?.loadSpinnerTypeAdress(personalDataResponse)
        view?.loadSpinnerStates(personalDataResponse)
        setMaskFields()

        // The visibility flags live in the companion object and outlive this instance, so they are
        // cleared here to stop a document requirement from an earlier visit from blocking
        // validation.
        visibilityConstraint = ""
        visibilityConstraintAdress = ""
        visibilityConstraintMarital = ""

        // Each null baseline becomes an empty string because the watcher calls below unwrap these
        // values with !! and would throw on null.
        if (nameValid==null){
            nameValid = ""
        }
        if (lastNameValid==null){
            lastNameValid = ""
        }
        if (postalCodeValid==null){
            postalCodeValid = ""
        }
        if (adressValid==null){
            adressValid = ""
        }
        if (numberValid==null){
            numberValid = ""
        }

        val editTextEditPersonalDataPostalCode = activity.findViewById<EditText>(R.id.editTextEditPersonalDataPostalCode)
        // This watcher gets the interactor, so editing the postal code can start a city lookup
        // whose answer arrives in onSuccessGetCity or onFailedGetCity.
        TextWhatcherFunctions.textWhatcherPostalCode(editTextEditPersonalDataPostalCode, view, interactor)

        val constraint = activity.findViewById<ConstraintLayout>(R.id.constraintLayoutUpdateName)
        val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFound)
        val editTextName = activity.findViewById<EditText>(R.id.editTextEditPersonalDataName)
        // Name and last name share one section and one not-found label, so a change to either one
        // toggles the same name-document section.
        TextWhatcherFunctions.textWhatcherSendFile(constraint, textViewFileNotFound, editTextName, nameValid!!, view)

        val editTextEditPersonalDataLastName = activity.findViewById<EditText>(R.id.editTextEditPersonalDataLastName)
        TextWhatcherFunctions.textWhatcherSendFile(constraint, textViewFileNotFound, editTextEditPersonalDataLastName, lastNameValid!!, view)

        val constraintAdress = activity.findViewById<ConstraintLayout>(R.id.constraintLayoutUpdateAddress)
        val textViewFileNotFoundAdress = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundAddress)
        // Postal code, street and number all drive the address section; the address-type and state
        // spinners use the same section and label ids.
        TextWhatcherFunctions.textWhatcherSendFileAdress(constraintAdress, textViewFileNotFoundAdress, editTextEditPersonalDataPostalCode, postalCodeValid!!, view)

        val editTextEditPersonalDataAdress = activity.findViewById<EditText>(R.id.editTextEditPersonalDataAdress)
        TextWhatcherFunctions.textWhatcherSendFileAdress(constraintAdress, textViewFileNotFoundAdress, editTextEditPersonalDataAdress, adressValid!!, view)

        val editTextEditPernsoanlDataNumber = activity.findViewById<EditText>(R.id.editTextEditPernsoanlDataNumber)
        TextWhatcherFunctions.textWhatcherSendFileAdress(constraintAdress, textViewFileNotFoundAdress, editTextEditPernsoanlDataNumber, numberValid!!, view)

    }

    /**
     * Define mascaras para os campos
     */
    private fun setMaskFields() {
        // All three phone fields get the same cell-phone mask.
        MaskFormatter.simpleFormatterCellTextView(activity.findViewById(R.id.editTextEditPersonalDataPhone))
        MaskFormatter.simpleFormatterCellTextView(activity.findViewById(R.id.editTextEditPersonalDataPhoneCompany))
        MaskFormatter.simpleFormatterCellTextView(activity.findViewById(R.id.editTextEditPersonalDataPhoneInternal))
    }

    /**
     * Formata o Spinner para carregar o status do usuário
     * Chama a função [SpinnerFunctions.onLoadSpinnerMaritalStatus] onde é colocado o valor correspondente para cada if
     * @param personalDataResponse [PersonalDataResponse] retorna a requisição do tipo [PersonalDataResponse]
     */
    override fun onLoadSpinnerMaritalStatus(personalDataResponse: PersonalDataResponse) {
        // The marital spinner gets its own section and label, separate from the name and address
        // ones.
        val constraint = activity.findViewById<ConstraintLayout>(R.id.constraintLayoutUpdateMarried)
        val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundMarried)
        SpinnerFunctions.onLoadSpinnerMaritalStatus(constraint, textViewFileNotFound,  view, mariadStatus, personalDataResponse, activity)
    }

    /**
     * Formata o Spinner para carregar o tipo de endereço do usuário
     * Chama a função [SpinnerFunctions.onLoadSpinnerTypeAdress] onde é colocado o valor correspondente para cada if
     * @param personalDataResponse [PersonalDataResponse] retorna a requisição do tipo [PersonalDataResponse]
     */
    override fun onLoadSpinnerTypeAdress(personalDataResponse: PersonalDataResponse) {
        val constraint = activity.findViewById<ConstraintLayout>(R.id.constraintLayoutUpdateAddress)
        val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundAddress)
        SpinnerFunctions.onLoadSpinnerTypeAdress(constraint, textViewFileNotFound, view, typeAdress, personalDataResponse, activity)
    }

    /**
     * Formata o Spinner para carregar os estados do usuário
     * Chama a função [SpinnerFunctions.onLoadSpinnerStates] onde é colocado o valor correspondente para cada if
     * @param personalDataResponse [PersonalDataResponse] retorna a requisição do tipo [PersonalDataResponse]
     */
    override fun onLoadSpinnerSatates(personalDataResponse: PersonalDataResponse) {
        val constraint = activity.findViewById<ConstraintLayout>(R.id.constraintLayoutUpdateAddress)
        val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundAddress)
        SpinnerFunctions.onLoadSpinnerStates(constraint, textViewFileNotFound, view, states, personalDataResponse, activity)
    }

    /**
     * Valida os campos do formulário para ser enviado
     * Caso algum campo não seja preenchido irá aparecer uma mensagem de erro
     * @param employeeData [Employee] do usuário
     */
    override fun onValidateFields(employeeData: Employee): Boolean {
        // Gates run in a fixed order, and the first one that fails returns false: empty required
        // fields, email format, postal-code lookup, then missing documents. Only when all pass is
        // a request built.
        var typeValidation: String?
        val name = employeeData.name
        val lastName = employeeData.lastName
        val phoneFixed = employeeData.phoneFixed
        val phoneCompany = employeeData.phoneCompany
        val phoneInternal = employeeData.phoneInternal
        val email = employeeData.email
        val postalCode = employeeData.postalCode
        val street = employeeData.street
        val number = employeeData.number
        val complement = employeeData.complement
        val neighborhood = employeeData.neighborhood
        val city = employeeData.city

        // The spinner codes come from the shared static response, not from employeeData.
        val maritalStatusCode = EditPersonalDataAcitivity.getResponsePersonalData.employee?.maritalStatusCodeSpinner
        val addressTypeCode = EditPersonalDataAcitivity.getResponsePersonalData.employee?.addressTypeCodeSpinner
        val statesCode = EditPersonalDataAcitivity.getResponsePersonalData.employee?.statesCodeSpinner

        val editTextName = activity.findViewById<EditText>(R.id.editTextEditPersonalDataName)
        val editTextLastName = activity.findViewById<EditText>(R.id.editTextEditPersonalDataLastName)
        val editTextPhone = activity.findViewById<EditText>(R.id.editTextEditPersonalDataPhone)
        val editTextEmail = activity.findViewById<EditText>(R.id.editTextEditPersonalDataEmail)
        val editTextPostalCode = activity.findViewById<EditText>(R.id.editTextEditPersonalDataPostalCode)
        val editTextAdress = activity.findViewById<EditText>(R.id.editTextEditPersonalDataAdress)
        val editTextNumber = activity.findViewById<EditText>(R.id.editTextEditPernsoanlDataNumber)

        val editTextList = arrayOf(editTextName, editTextLastName, editTextPhone, editTextEmail, editTextPostalCode, editTextAdress, editTextNumber)
        // The same index pairs each value with its field. All seven must be non-null or !! throws
        // before any check runs; complement, neighborhood, city and the two extra phones are
        // optional.
        val editTextString = arrayOf(name!!, lastName!!, phoneFixed!!, email!!, postalCode!!, street!!, number!!)
        val arrayListValidationType = arrayListOf<String>()

        var cont = 0

        // Every empty field is marked before returning, so the user sees all missing fields at
        // once. Example: name and email empty gives cont 2, two errors, and false.
        for (i in editTextList.indices) {
            if (Validator.isEmpty(editTextString[i])) {
                val currentEditText = editTextList[i]
                view?.setErrorOnTextInputLayout(activity.getString(R.string.required_field), currentEditText)
                cont++
            }
        }
        if (cont > 0) {
            return false
        }

        if (!Validator.isEmailValid(email)) {
            // Index 3 of editTextList is the email field.
            val currentEditText = editTextList[3]
            view?.setErrorOnTextInputLayout(activity.getString(R.string.invalid_email), currentEditText)
            return false
        }

        if (postalCodeVerify == 1) {
            // Index 4 is the postal-code field; the flag is 1 here when the last lookup failed.
            val currentEditText = editTextList[4]
            view?.setErrorOnTextInputLayout(activity.getString(R.string.postal_code_invalid), currentEditText)
            return false
        }

        when {
            // Only the first missing document is reported. A branch taken here falls through to
            // return false at the end, while the else branch returns true.
            validateFieldFile(visibilityConstraint, SpinnerFunctions.visibilityKey, employee.dniFile) -> {
                val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFound)
                baseActivity.showFileNotSelected(textViewFileNotFound)
            }
            validateFieldFile(visibilityConstraintMarital, SpinnerFunctions.visibilityKey, employee.maritalStatusFile) -> {
                val textViewFileNotFoundMarried = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundMarried)
                baseActivity.showFileNotSelected(textViewFileNotFoundMarried)
            }
            validateFieldFile(visibilityConstraintAdress, SpinnerFunctions.visibilityKey, employee.addressFile) -> {
                val textViewFileNotFoundAdress = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundAddress)
                baseActivity.showFileNotSelected(textViewFileNotFoundAdress)
            }
            else -> {

                // Baseline for the change detection below: each submitted value is compared with
                // what the interactor last loaded.
                val personalData = PersonalDataInteractor.employeeResponse

                // Fields equal to the loaded value, ignoring case, become null, so the request
                // carries only changes. Example: "Ana" against "ana" gives null.
                employee.email = compareValuesAndReturnStringOrNull(email, personalData.email)
                employee.neighborhood = compareValuesAndReturnStringOrNull(neighborhood, personalData.neighborhood)
                employee.complement = compareValuesAndReturnStringOrNull(complement, personalData.complement)
                // Birth date is always sent as null from this screen.
                employee.dateBirth = null

                employee.name = compareValuesAndReturnStringOrNull(name, personalData.name)
                employee.lastName = compareValuesAndReturnStringOrNull(lastName, personalData.lastName)

                // The marital code is sent only when it differs from the user's stored status.
                employee.maritalStatusCode = if(maritalStatusCode != EditPersonalDataAcitivity.statusMaritalUser){
                    maritalStatusCode
                }else{
                    null
                }

                val arrayName = arrayOf(employee.name, employee.lastName, employee.maritalStatusCode)

                // Group code "1" (name, last name, marital status) is recorded when any of its
                // three entries is non-null, otherwise an empty placeholder is added.
                typeValidation = compareValuesArrayAndReturnTypeOrNull(arrayName, "1")
                arrayListValidationType.add(typeValidation?: "")

                employee.phone = compareValuesAndReturnStringOrNull(phoneFixed, personalData.phoneFixed)
                employee.phoneCompany = compareValuesAndReturnStringOrNull(phoneCompany, personalData.phoneCompany)
                employee.phoneInternal = compareValuesAndReturnStringOrNull(phoneInternal, personalData.phoneInternal)

                val arrayPhone = arrayOf(employee.phone, employee.phoneCompany, employee.phoneInternal)

                // Phones form group "3", using the same rule.
                typeValidation = compareValuesArrayAndReturnTypeOrNull(arrayPhone, "3")
                arrayListValidationType.add(typeValidation?: "")

                employee.postalCode = compareValuesAndReturnStringOrNull(postalCode, personalData.postalCode)
                employee.city = compareValuesAndReturnStringOrNull(city, personalData.city)

                employee.statesCode = if(statesCode != EditPersonalDataAcitivity.codStateUser){
                    statesCode
                }else{
                    null
                }

                // Address type is sent as null when its numeric value equals the spinner index
                // stored by PersonalDataActivity, and otherwise kept as it is.
                employee.addressTypeCode =
                    if(addressTypeCode != null && addressTypeCode.toInt() == PersonalDataActivity.indexSpinnerTypeAdress)
                    null
                    else
                    addressTypeCode

                employee.street = compareValuesAndReturnStringOrNull(street, personalData.street)
                employee.number = compareValuesAndReturnStringOrNull(number, personalData.number )

                val arrayAdress = arrayOf(employee.postalCode, employee.city, employee.statesCode, employee.addressTypeCode, employee.street, employee.number)

                // Address fields form group "2".
                typeValidation = compareValuesArrayAndReturnTypeOrNull(arrayAdress, "2")
                arrayListValidationType.add(typeValidation?: "")

                // Placeholders are dropped while order is kept. Example: unchanged name, changed
                // phone and changed street gives ["", "3", "2"], then ["3", "2"].
                employee.validationType =  formatArrayListAndCleanSpace(arrayListValidationType)

                // Email, complement and neighborhood belong to no group, so dataHasChanged checks
                // them on their own.
                val result = dataHasChanged(employee)

                if(result){

                    view?.showLoading()
                    // The loading shown here is hidden again in onSuccessEditPersonalData or
                    // onError.
                    interactor?.updatePersonalData(employee)

                }else{

                    val maessage = activity.getString(R.string.no_changes)
                    view?.showAlertDialogError(maessage)
                }

                // True means the form passed validation, including the case where nothing changed
                // and only the alert was shown.
                return true
            }
        }

        return false
    }

    /**
     * True when at least one group code was recorded or when email, complement or neighborhood
     * were kept as changed. The group check reads the employee field, which is the same object as
     * r in the only call.
     */
    private fun dataHasChanged(r: EmployeeRequest): Boolean{

        var value = false
        if ( employee.validationType != null && employee.validationType!!.isNotEmpty()){
            value = true
        } else if (r.email != null){
            value = true
        } else if ( r.complement != null){
            value = true
        }else if (r.neighborhood != null){
            value = true
        }

        return value

    }

    /**
     * Returns firstString only when it is non-null and differs from secondString ignoring case,
     * otherwise null. Example: ("Rua A", "Rua B") gives "Rua A"; ("12345", "12345") gives null.
     */
    private fun compareValuesAndReturnStringOrNull(firstString: String?, secondString: String?): String?{
        val responseString: String?

        if(firstString != null){
            responseString = if(!firstString.equals(secondString, true)){
                firstString
            }else{
                null
            }
        }else{
            responseString = null
        }

        return responseString
    }

    /**
     * Returns type as soon as one element is non-null. A null array, an empty array or one with
     * only null elements gives null.
     */
    private fun compareValuesArrayAndReturnTypeOrNull(array: Array<out Any?>?, type: String): String?{

        var isNotNull : Boolean
        var typeValidation : String?

        if (array != null && array.isNotEmpty()){

            for (i in array){
                isNotNull = i != null
                typeValidation = if (isNotNull){
                    type
                } else{
                    null
                }

                if(typeValidation != null){
                    return typeValidation
                }
            }
        }

        return null
    }

    /**
     * Copies every non-empty entry in its original order; an empty input gives an empty list.
     */
    private fun formatArrayListAndCleanSpace(array: ArrayList<String>):ArrayList<String>{

        val arrayNoSpace = arrayListOf<String>()

        for (i in 0 until array.count()){
            if(array[i] != ""){
                arrayNoSpace.add(array[i])
            }
        }

        return arrayNoSpace
    }

    /**
     * A document is missing only when its section is shown, meaning its flag equals the spinner
     * visibility key, and no file has been stored for it.
     */
    private fun validateFieldFile(fileVisibility:String, fileVisibilityKey: String, fileBase64: FileBase64?): Boolean{
        return fileVisibility == fileVisibilityKey && fileBase64 == null
    }

    /**
     * Abre o diálogo para o usuário selecionar um arquivo
     * @param relativeLayout [RelativeLayout] que recebe o foco
     */
    override fun onButtonGetFilePressed(relativeLayout: RelativeLayout) {
        // Focus goes to the layout before the file or camera dialog opens.
        relativeLayout.requestFocus()
        AlertDialogFunctions.showDialogFile(activity)
    }

    /**
     * atualiza layout após abrir arquivo
     * @param requestCode [Int] código da requisição (câmera ou arquivo)
     * @param resultCode [Int] resultado da requisição
     * @param data [Intent] intent
     */
    override fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK) {
            when (fromRequest) {
                REQUEST_CUSTOM -> {

                    // Becomes null when requestCode is neither camera nor file, so a visible name
                    // section would still block validation.
                    employee.dniFile = personalValidationsAndGetFileBase64(requestCode, data)

                    val textViewFileName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivity)
                    baseActivity.setFileName(textViewFileName, employee.dniFile?.name ?: "")

                    val textViewName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivity)
                    val imageViewDoc = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivity)
                    val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFound)

                    baseActivity.showResultGetFile(textViewName, imageViewDoc, textViewFileNotFound)

                }
                REQUEST_CUSTOM_MARIED -> {

                    employee.maritalStatusFile = marriedValidationsAndGetFileBase64(requestCode, data)

                    val textViewFileName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivityMarried)
                    baseActivity.setFileName(textViewFileName, employee.maritalStatusFile?.name?: "")

                    val textViewName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivityMarried)
                    val imageViewDoc = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityMarried)
                    val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundMarried)

                    baseActivity.showResultGetFile(textViewName, imageViewDoc, textViewFileNotFound)

                }
                REQUEST_CUSTOM_ADRESS -> {

                    employee.addressFile = addressValidationsAndGetFileBase64(requestCode, data)

                    val textViewFileName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivityAdress)
                    baseActivity.setFileName(textViewFileName, employee.addressFile?.name?: "")

                    val textViewName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivityAdress)
                    val imageViewDoc = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityAdress)
                    val textViewFileNotFound = activity.findViewById<TextView>(R.id.textViewSendFileNotFoundAddress)

                    baseActivity.showResultGetFile(textViewName, imageViewDoc, textViewFileNotFound)

                }
            }

            // The dialog is closed after any OK result, even when fromRequest matches no slot.
            AlertDialogFunctions.alertDismiss()

        }
    }

    /**
     * On the camera path the thumbnail bitmap is read from the "data" extra of the result, shown
     * as the icon and then turned into a file. On the file path the icon depends on
     * AlertDialogFunctions.typeFile, and the upload is built from the returned URI. Any other code
     * returns null.
     */
    private fun personalValidationsAndGetFileBase64(requestCode: Int, data: Intent?): FileBase64?{

        when(requestCode){
            REQUEST_CAMERA ->{

                val imageViewResult = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivity)
                baseActivity.prepareIconAndTextToFile(imageViewResult)

                val textViewFileName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivity)
                baseActivity.setPhotoName(textViewFileName)

                val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivity)
                // Casting to a non-null Bitmap throws when the intent or its "data" extra is
                // missing.
                baseActivity.setIconPhoto(imageViewIcon, data?.extras?.get("data") as Bitmap)

                val bitmap = data!!.extras?.get("data") as Bitmap
                val context = activity.applicationContext

                return FilesFunctions.convertImageToFile(context, bitmap)

            }
            REQUEST_FILE -> {

                val imageViewResult = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivity)
                baseActivity.prepareIconAndTextToFile(imageViewResult)

                if (AlertDialogFunctions.typeFile == "pdf") {

                    val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivity)
                    baseActivity.showIconPdf(imageViewIcon)

                } else {

                    val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivity)
                    baseActivity.showIconImage(imageViewIcon)

                }

                // A file result without a URI throws here.
                val uriResult = data?.data!!
                return FilesFunctions.createFileUpload(activity, uriResult)
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Same flow as personalValidationsAndGetFileBase64, aimed at the marital-status document
     * views.
     */
    private fun marriedValidationsAndGetFileBase64(requestCode: Int, data: Intent?): FileBase64?{
        when(requestCode){
            REQUEST_CAMERA ->{

                val imageViewResult = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityMarried)
                baseActivity.prepareIconAndTextToFile(imageViewResult)

                val textViewFileName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivityMarried)
                baseActivity.setPhotoName(textViewFileName)

                val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityMarried)
                baseActivity.setIconPhoto(imageViewIcon, data?.extras?.get("data") as Bitmap)

                val bitmap = data!!.extras?.get("data") as Bitmap
                val context = activity.applicationContext

                return FilesFunctions.convertImageToFile(context, bitmap)

            }
            REQUEST_FILE -> {

                val imageViewResult = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityMarried)
                baseActivity.prepareIconAndTextToFile(imageViewResult)

                if (AlertDialogFunctions.typeFile == "pdf") {

                    val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityMarried)
                    baseActivity.showIconPdf(imageViewIcon)

                } else {

                    val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityMarried)
                    baseActivity.showIconImage(imageViewIcon)

                }

                val uriResult = data?.data!!
                return FilesFunctions.createFileUpload(activity, uriResult)
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Same flow again, aimed at the address document views.
     */
    private fun addressValidationsAndGetFileBase64(requestCode: Int, data: Intent?): FileBase64?{
        when(requestCode){
            REQUEST_CAMERA ->{

                val imageViewResult = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityAdress)
                baseActivity.prepareIconAndTextToFile(imageViewResult)

                val textViewFileName = activity.findViewById<TextView>(R.id.textViewNameFileEditPersonalActivityAdress)
                baseActivity.setPhotoName(textViewFileName)

                val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityAdress)
                baseActivity.setIconPhoto(imageViewIcon, data?.extras?.get("data") as Bitmap)

                val bitmap = data!!.extras?.get("data") as Bitmap
                val context = activity.applicationContext

                return FilesFunctions.convertImageToFile(context, bitmap)

            }
            REQUEST_FILE -> {

                val imageViewResult = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityAdress)
                baseActivity.prepareIconAndTextToFile(imageViewResult)

                if (AlertDialogFunctions.typeFile == "pdf") {

                    val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityAdress)
                    baseActivity.showIconPdf(imageViewIcon)

                } else {

                    val imageViewIcon = activity.findViewById<ImageView>(R.id.imageViewDocEditPersonalActivityAdress)
                    baseActivity.showIconImage(imageViewIcon)

                }

                val uriResult = data?.data!!
                return FilesFunctions.createFileUpload(activity, uriResult)
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Clears the postal-code error flag and fills the city from the first result. Expects a
     * non-empty list that is an ArrayList at runtime, or the cast or the index throws.
     */
    override fun onSuccessGetCity(cityResponse: List<CityResponse>) {
        postalCodeVerify = 0
        view?.hideLoadingPostalCode()
        city = cityResponse as ArrayList
        view?.setPostalCode(city[0].city)
    }

    override fun onFailedGetCity(message: String) {
        // Submission stays blocked until a later lookup succeeds.
        postalCodeVerify = 1
        view?.hideLoadingPostalCode()
        view?.errorPostalCode(message)
    }

    /**
     * Ends the loading started in onValidateFields.
     */
    override fun onSuccessEditPersonalData(message: String) {
        view?.hideLoading()
        view?.showAlertDialogSuccess(message)

    }

    override fun onError(message: String) {
        view?.hideLoading()
        view?.showAlertDialogError(message)
    }

    /**
     * Codes 100 to 102 pick the document slot through fromRequest, and 123 and 111 are matched
     * against requestCode. The visibility strings are compared with
     * SpinnerFunctions.visibilityKey, are shared by all instances and are cleared in onCreate.
     */
    companion object {
        var fromRequest = 0
        private const val REQUEST_CUSTOM = 100
        private const val REQUEST_CUSTOM_MARIED = 101
        private const val REQUEST_CUSTOM_ADRESS = 102
        const val REQUEST_CAMERA = 123
        const val REQUEST_FILE = 111
        var visibilityConstraint: String = ""
        var visibilityConstraintMarital: String =""
        var visibilityConstraintAdress: String =""
    }
}
