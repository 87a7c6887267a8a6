/*
 * Handles a document-sending form. Creating the view runs toolbar setup, field filling and setup
 * in that order. Each send builds a fresh interactor and shows loading until one of its three
 * callbacks hides it. Picking a file opens a dialog, and the activity result arrives in
 * onResultGetFile. That method updates the preview icon and filename views and stores the prepared
 * file in the static SendDocumentActivity.fileBase64 for a later send.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.SendDocumentsContract
import com.lanvivik.appclicklas.interactor.SendDocumentsInteractor
import com.lanvivik.appclicklas.network.bean.SendDocumentRequest
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.lanvivik.appclicklas.view.BaseActivity
import com.lanvivik.appclicklas.view.SendDocumentActivity

class SendDocumentsPresenter(private val view: SendDocumentsContract.View, private val activity: Activity) : SendDocumentsContract.Presenter, SendDocumentsContract.InteractorOutput {



    companion object {
        /**
         * onResultGetFile compares requestCode against these values, so only results started with
         * one of them update the file.
         */
        const val REQUEST_FILE = 111
        const val REQUEST_CAMERA = 123
    }

    override fun onSuccessSendDocumet(title: String) {
        view.hideLoading()
        view.showDialogSucess(title)
    }

    override fun onFaildeSendDocument(title: String) {
        view.hideLoading()
        view.showDialogError(title)
    }

    override fun showMessage(message: String) {
        view.hideLoading()
        view.showMessage(message)
    }

    override fun onCreateView() {
        view.toolbarInit()
        view.fillFields()
        view.setup()
    }

    override fun sendDocument(document: SendDocumentRequest) {
        val iInput: SendDocumentsContract.Interactor = SendDocumentsInteractor(this,activity)
        view.showLoading()
        iInput.sendDocument(document)
    }

    override fun onButtonGetFilePressed() {
        AlertDialogFunctions.showDialogFile(activity = activity)
    }

    override fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not RESULT_OK are ignored, which leaves any previously chosen file and
        // the dialog as they were.
        if (resultCode == Activity.RESULT_OK){
            // A new BaseActivity instance is used just to call its view helpers; the views
            // themselves are always fetched from activity.
            val baseActivity = BaseActivity()
            when (requestCode) {
                REQUEST_FILE -> {
                    baseActivity.prepareIconAndTextToFile(activity.findViewById<ImageView>(R.id.imageViewSendDocumentField))

                    // The icon choice reads the shared typeFile from AlertDialogFunctions; any
                    // value other than "pdf" shows the image icon.
                    if (AlertDialogFunctions.typeFile == "pdf"){
                        baseActivity.showIconPdf(activity.findViewById<ImageView>(R.id.imageViewSendDocumentField))
                    } else {
                        baseActivity.showIconImage(activity.findViewById<ImageView>(R.id.imageViewSendDocumentField))
                    }

                    // An OK file result has to carry a Uri, because the !! throws a
                    // NullPointerException when data or its data field is null.
                    SendDocumentActivity.fileBase64 = FilesFunctions.createFileUpload(activity,data?.data!!)
                }
                REQUEST_CAMERA -> {
                    baseActivity.prepareIconAndTextToFile(activity.findViewById<ImageView>(R.id.imageViewSendDocumentField))
                    baseActivity.setPhotoName(activity.findViewById<TextView>(R.id.textViewNameFileSendDocument))
                    // The camera thumbnail under the "data" extra is cast to Bitmap, then read
                    // once for the preview and again below for conversion.
                    baseActivity.setIconPhoto(activity.findViewById<ImageView>(R.id.imageViewSendDocumentField),data?.extras?.get("data") as Bitmap)

                    val bitmap = data?.extras?.get("data") as Bitmap
                    SendDocumentActivity.fileBase64 = FilesFunctions.convertImageToFile(activity.applicationContext,bitmap)
                }
            }
            // Runs for any OK result, including an unknown request code, and falls back to an
            // empty name when no file has been stored.
            baseActivity.setFileName(activity.findViewById<TextView>(R.id.textViewNameFileSendDocument),SendDocumentActivity.fileBase64?.name ?: "")
            baseActivity.showResultGetFile(activity.findViewById<TextView>(R.id.textViewNameFileSendDocument),activity.findViewById<ImageView>(R.id.imageViewSendDocumentField),activity.findViewById<TextView>(R.id.textViewSendFileDeclarationSendDocumentNotFound))
            AlertDialogFunctions.alertDismiss()
        }
    }
}
