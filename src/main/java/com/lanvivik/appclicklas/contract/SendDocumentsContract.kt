/*
 * Declares the document-sending screen. The Presenter starts a file pick, takes its activity
 * result by request and result code, and sends a SendDocumentRequest through the Interactor. The
 * output has a plain message callback besides success and failure. The View shows success and
 * error as dialogs and flags required fields per EditText.
 */
package com.lanvivik.appclicklas.contract

import android.content.Intent
import android.widget.EditText

import com.lanvivik.appclicklas.network.bean.SendDocumentRequest

interface SendDocumentsContract {

    interface View: BaseContract.View {
        fun toolbarInit()
        fun fieldRequired(editText: EditText)
        fun setup()
        fun fillFields()
        fun showMessage(message: String)
        fun showDialogSucess(message: String)
        fun showDialogError(message: String)
    }

    interface Presenter {
        fun onCreateView()
        fun onButtonGetFilePressed()
        fun onResultGetFile(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        )
        fun sendDocument(document: SendDocumentRequest)
    }

    interface Interactor{
        fun sendDocument(document: SendDocumentRequest)
    }

    interface InteractorOutput {
        fun showMessage(message: String)
        fun onSuccessSendDocumet(message: String)
        fun onFaildeSendDocument(message: String)
    }
}
