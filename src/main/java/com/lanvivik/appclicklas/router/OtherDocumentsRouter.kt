/*
 * Opens the document sending screen, either empty or prefilled with an existing document.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.OtherDocumentsContract
import com.lanvivik.appclicklas.network.bean.DocumentResponse
import com.lanvivik.appclicklas.view.SendDocumentActivity

class OtherDocumentsRouter(private val activity: Activity) : OtherDocumentsContract.Router {

    override fun goToSendDocuments(document: DocumentResponse?) {
        val intent = Intent(activity, SendDocumentActivity::class.java)

        // A null document starts the screen without a "send_document" extra, so the screen must
        // treat a missing extra as a new document rather than an edit.
        if (document != null) {
            intent.putExtra("send_document", document)
        }

        activity.startActivity(intent)
    }
}
