/*
 * Drives the bank data edit screen. onCreate fills the view from a BankDataResponse and clears the
 * chosen file and photo. onResultGetFile records a picked file URI or a camera bitmap in static
 * fields on EditBankDataInteractor. onValidateFields then checks the entered CBU and requires one
 * of those two. It converts the file or photo to base64 and sends a BankDataRequest that reuses
 * the first stored account's other fields. The interactor answers through onSuccessEditBankData or
 * onError, and each of these hides the loading that validation showed.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditBankDataContract
import com.lanvivik.appclicklas.interactor.EditBankDataInteractor
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.network.bean.BankDataRequest
import com.lanvivik.appclicklas.network.bean.BankDataResponse
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.lanvivik.appclicklas.utils.SpinnerFunctions
import com.lanvivik.appclicklas.utils.Validator
import com.lanvivik.appclicklas.view.BaseActivity
import com.lanvivik.appclicklas.view.EditBankDataActivity

class EditBankDataPresenter(val view: EditBankDataContract.View?, val activity: Activity)
    : EditBankDataContract.Presenter, EditBankDataContract.InteractorOutput {

    // BaseActivity:
    private val baseActivity = BaseActivity()

    // Varibeles:
    private var banks = arrayListOf<String>()
    /**
     * banks and accountType belong to this presenter and are handed to SpinnerFunctions each time
     * a spinner loads.
     */
    private var accountType = arrayListOf<String>()

    // Variable intercator:
    private val interactor: EditBankDataContract.Interactor = EditBankDataInteractor(this, activity)



    // Presenter:
    override fun onCreate(bankDataResponse: BankDataResponse) {
        // view is nullable, so each view call is skipped when it is null. The static resets below
        // still run.
        view?.toolbarInit()
        view?.hideButtonEdit()
        view?.setupValeus(bankDataResponse)
        view?.loadSpinnerBank(bankDataResponse)
        view?.loadSpinnerAccountType(bankDataResponse)

        // Restor variables:
        EditBankDataInteractor.bmpBank = null
        // Clearing both statics here means a file or photo picked on an earlier visit cannot pass
        // the file check in onValidateFields.
        EditBankDataInteractor.selectFileBank = null
    }

    override fun onLoadSpinnerBank(bankDataResponse: BankDataResponse) {
        val layout = activity.findViewById<ConstraintLayout>(R.id.constraintLayoutMoreInfomationEditBankData)
        SpinnerFunctions.onLoadSpinnerBank(layout, view, banks, bankDataResponse, activity)
    }

    override fun onLoadSpinnerTypeAccont(bankDataResponse: BankDataResponse) {
        SpinnerFunctions.onLoadSpinnerAccountType(accountType, bankDataResponse, activity)
    }

    override fun onValidateFields(cbu: String): Boolean {

        // Variables:
        val bankCod = EditBankDataActivity.getResponseBankData!!.accounts[0].bankCod
        // Every request field except the CBU comes from the first account of
        // EditBankDataActivity.getResponseBankData. That response must therefore be set and hold
        // at least one account.
        val account = EditBankDataActivity.getResponseBankData!!.accounts[0].account
        val accountTypeCod = EditBankDataActivity.getResponseBankData!!.accounts[0].accountType
        val agency = EditBankDataActivity.getResponseBankData!!.accounts[0].agency
        val bankId = EditBankDataActivity.getResponseBankData!!.accounts[0].bankId

        // CBU:
        if (Validator.isEmpty(cbu)) {
            // Each failed check marks the CBU field with its error and returns false before any
            // file conversion or network call. An empty CBU is caught before the size check.
            view?.setErrorOnTextInputLayout(activity.getString(R.string.required_field), activity.findViewById(R.id.editTextCBUBankData))
            return false
        }
        if (!Validator.isSize22(cbu)) {
            view?.setErrorOnTextInputLayout(activity.getString(R.string.error_size_22), activity.findViewById(R.id.editTextCBUBankData))
            return false
        }

        // Seleccionar archivo:
        if (EditBankDataInteractor.selectFileBank == null && EditBankDataInteractor.bmpBank == null) {
            // A picked file or a camera bitmap is enough. With neither, the missing-file notice
            // appears and nothing is sent.
            baseActivity.showFileNotSelected(activity.findViewById(R.id.textViewSendFileNotFoundCBU))
            return false
        }

        // Crear base 64:
        var convertBase64: FileBase64? = null
        // When both are set, the picked file wins over the bitmap. The resulting FileBase64
        // supplies the four bankStatement fields of the request.
        if (EditBankDataInteractor.selectFileBank != null) {
            convertBase64 = FilesFunctions.createFileUpload(activity, EditBankDataInteractor.selectFileBank!!)

        } else if (EditBankDataInteractor.bmpBank != null){
            convertBase64 = FilesFunctions.convertImageToFile(activity.applicationContext, EditBankDataInteractor.bmpBank!!)
        }

        // Crear el request para editar los datos bancarios:
        val request = BankDataRequest(bankCod, bankId, cbu, agency, account, accountType = accountTypeCod, bankStatementFile = convertBase64?.file, bankStatementType = convertBase64?.type, bankStatementSize = convertBase64?.size, bankStatementName = convertBase64?.name)

        // Salida:
        view?.showLoading()
        // Returning true means the request was sent, not that the update succeeded. The loading
        // shown above is hidden by onSuccessEditBankData or onError.
        interactor.updateBankData(request)
        return true
    }

    override fun onButtonGetFilePressed() {
        AlertDialogFunctions.showDialogFile(activity)
    }

    override fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?) {

        // Get file:
        if (requestCode == FilesFunctions.REQUEST_FILE && resultCode == Activity.RESULT_OK) {
            // The URI is stored where onValidateFields reads it. The icon then depends on
            // AlertDialogFunctions.typeFile: "pdf" gives the PDF icon and any other value gives
            // the image icon.
            EditBankDataInteractor.selectFileBank = data?.data!!
            val fileName = FilesFunctions.getFileName(EditBankDataInteractor.selectFileBank, activity)
            baseActivity.prepareIconAndTextToFile(activity.findViewById(R.id.imageViewDocEditBankData))
            if (AlertDialogFunctions.typeFile == "pdf") {
                baseActivity.showIconPdf(activity.findViewById(R.id.imageViewDocEditBankData))
            } else {
                baseActivity.showIconImage(activity.findViewById(R.id.imageViewDocEditBankData))
            }
            baseActivity.setFileName(activity.findViewById(R.id.textViewNameFileEditBankData), fileName)
        }

        // Get photo:
        if (requestCode == FilesFunctions.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera's "data" extra is cast to Bitmap and kept for onValidateFields, which
            // uses it only when no file was picked.
            EditBankDataInteractor.bmpBank = data?.extras?.get("data") as Bitmap
            baseActivity.setPhotoName(activity.findViewById(R.id.textViewNameFileEditBankData))
            baseActivity.setIconPhoto(activity.findViewById(R.id.imageViewDocEditBankData), EditBankDataInteractor.bmpBank!!)
        }

        // Ocultar errores:
        baseActivity.showResultGetFile(activity.findViewById(R.id.textViewNameFileEditBankData), activity.findViewById(R.id.imageViewDocEditBankData), activity.findViewById(R.id.textViewSendFileNotFoundCBU))
        // Like the call above, this dismiss runs for every result, whatever the request code or
        // result code.
        AlertDialogFunctions.alertDismiss()
    }

    // Interactor:
    override fun onSuccessEditBankData(message: String) {
        view?.hideLoading()
        view?.showAlertDialogSuccess(message)
    }

    override fun onError(message: String) {
        view?.hideLoading()
        view?.showAlertDialogError(message)
    }

}
