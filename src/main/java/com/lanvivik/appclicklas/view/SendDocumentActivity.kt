/*
 * Collects a document's register number, type, expiry date and an attached file, checks that they
 * are filled in, and passes a SendDocumentRequest to SendDocumentsPresenter. When launched with a
 * DocumentResponse under SEND_DOCUMENT, fillFields pre-populates the fields from it. The overrides
 * from SendDocumentsContract.View are the presenter's way back into the screen: they wire buttons,
 * fill fields, show loading and show dialogs. A picked file reaches the presenter through
 * onActivityResult. The encoded file sits in the companion fileBase64, which onCreate clears and
 * the send button reads.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.SendDocumentsContract
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.network.bean.DocumentResponse
import com.lanvivik.appclicklas.network.bean.SendDocumentRequest
import com.lanvivik.appclicklas.presenter.SendDocumentsPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.DatePickerFunction
import com.lanvivik.appclicklas.utils.Utils
import dmax.dialog.SpotsDialog
import kotlinx.android.synthetic.main.activity_send_document.*

class SendDocumentActivity : ToolbarActivity(), SendDocumentsContract.View {

    companion object {
        /**
         * fileBase64 lives in the companion object, so it is shared by all instances and outlives
         * each activity; that is why onCreate resets it.
         */
        var fileBase64: FileBase64? = null
        const val SEND_DOCUMENT = "send_document"
    }

    private lateinit var presenter: SendDocumentsContract.Presenter
    private lateinit var alertDialog: AlertDialog
    // Stays null when no document extra was passed; when it is set, it drives pre-filling and the
    // unchanged-values check.
    private var document: DocumentResponse? = null


    override fun toolbarInit() {
        initToolbar()
        textViewToolbar.text = getString(R.string.outher_documents)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_document)

        // Cleared before the presenter starts, so a file chosen on an earlier instance of this
        // screen is not sent again.
        cleanValues()

        // The nullable cast yields null rather than throwing when the extra is absent.
        this.document = intent.extras?.getSerializable(SEND_DOCUMENT) as DocumentResponse?
        presenter = SendDocumentsPresenter(this, this)
        // The document is assigned before the presenter is created and started, so fillFields sees
        // it if onCreateView calls it.
        presenter.onCreateView()

        Utils.setPushDownAnimation(buttonSendDocument)

        editTextExpireDateDocument.setOnClickListener {
            DatePickerFunction.openDataPicker(
                    this,
                    editTextExpireDateDocument
            )
        }
    }

    override fun fillFields() {
        document?.let {
            editTextRegisterNumberDocument.setText(
                    it.documentNumber
            )

            editTextTypeDocument.setText(
                    it.category
            )

            // The server date is converted to the display format here, and the unchanged-values
            // check applies the same conversion.
            val date = ConvertDate().serverToDefault(it.expireDate)
            editTextExpireDateDocument.setText(date)
        }
    }

    override fun setup() {
        buttonSelectFileEditDocument.setOnClickListener {
            presenter.onButtonGetFilePressed()
        }

        buttonSendDocument.setOnClickListener {

            // Shows an alert when all three fields still equal the loaded document's values.
            document?.let{

                // The expiry date must be non-null here or this throws.
                if(editTextRegisterNumberDocument.text.toString() == it.documentNumber &&
                        editTextTypeDocument.text.toString() == it.category &&
                        editTextExpireDateDocument.text.toString() == ConvertDate().serverToDefault(it.expireDate!!)) {

                    val message = getString(R.string.without_changes)
                    AlertDialogFunctions.showSimpleAlert(this, null, message)

                }

            }

            // The checks run in order, so only the first empty field is flagged; for example, with
            // both number and type empty, only the number field gets the error.
            if (editTextRegisterNumberDocument.text.toString().isEmpty()) {
                fieldRequired(editTextRegisterNumberDocument)
            } else if (editTextTypeDocument.text.toString().isEmpty()) {
                fieldRequired(editTextTypeDocument)
            } else if (editTextExpireDateDocument.text.toString().isEmpty()) {
                fieldRequired(editTextExpireDateDocument)
            } else if (textViewNameFileSendDocument.text.toString().isEmpty()) {
                // An empty file-name label means no file was picked, so a message is shown instead
                // of a field error.
                textViewSendFileDeclarationSendDocumentNotFound.visibility = View.VISIBLE
            } else {
                val request = SendDocumentRequest(
                        editTextRegisterNumberDocument.text.toString(),
                        editTextTypeDocument.text.toString(),
                        editTextExpireDateDocument.text.toString(),
                        "06",
                        fileBase64
                )
                // Sending, loading dialogs and the success or error result are handled from the
                // presenter through this view's callbacks.
                presenter.sendDocument(request)
            }
        }
    }

    override fun fieldRequired(editText: EditText) {
        editText.error = getString(R.string.required_field)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the file picker's result; without this, the presenter never receives the chosen
        // file.
        presenter.onResultGetFile(requestCode, resultCode, data)
    }

    override fun showLoading() {
        // Each call builds a new dialog that cannot be cancelled and replaces the reference.
        // hideLoading needs this to have run first, because the lateinit field is otherwise unset.
        alertDialog = SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.Custom2)
                .setCancelable(false)
                .build()
        alertDialog.show()
    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showDialogSucess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun showDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun cleanValues() {
        // Resets the shared companion value for this new screen.
        fileBase64 = null
    }
}
