/*
 * Declares the other-documents screen: the Interactor loads a list of DocumentResponse, and the
 * View can show that list, a message or a no-documents state. Choosing a document passes a
 * nullable DocumentResponse through the Presenter to the Router.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.DocumentResponse

interface OtherDocumentsContract {

    interface View : BaseContract.View {
        fun toolbarInit()
        fun setupRecyclerView(documents: ArrayList<DocumentResponse>)
        fun showMessage(message: String)
        fun showNoDocuments()
    }

    interface Presenter {
        fun onCreateView()
        fun goToSendDocuments(document: DocumentResponse?)
    }

    interface Interactor {
        fun getDocuments()
    }

    interface InteractorOutput {
        /**
         * The list may be null, so implementers must handle null as well as empty.
         */
        fun onSuccess(documents: List<DocumentResponse>?)
        fun onError(message: String)
    }

    interface Router {
        fun goToSendDocuments(document: DocumentResponse?)
    }
}
