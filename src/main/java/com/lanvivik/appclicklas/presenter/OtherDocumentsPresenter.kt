/*
 * Loads documents, keeps only those whose type id is "06", and shows them in a list. A null
 * response or an error shows the empty state instead. onCreateView sets up the toolbar and starts
 * the fetch through a local interactor that reports back to this presenter. Selecting a document
 * is routed to the send-documents screen.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.OtherDocumentsContract
import com.lanvivik.appclicklas.interactor.OtherDocumentsInteractor
import com.lanvivik.appclicklas.network.bean.DocumentResponse
import com.lanvivik.appclicklas.router.OtherDocumentsRouter

class OtherDocumentsPresenter(val view: OtherDocumentsContract.View,
                              val activity: Activity):OtherDocumentsContract.Presenter,
    OtherDocumentsContract.InteractorOutput{

    override fun onCreateView() {
        view.toolbarInit()
        val interactor: OtherDocumentsContract.Interactor = OtherDocumentsInteractor(this,this.activity)
        view.showLoading()
        interactor.getDocuments()
    }

    override fun onSuccess(response: List<DocumentResponse>?) {
        view.hideLoading()

        // A null document list shows the empty state.
        if(response == null){
            view.showNoDocuments()
        } else {
            val filteredList = formatList(response)
            view.setupRecyclerView(filteredList)
        }

    }

    /**
     * Method to filter the other documents (06)
     */
    private fun formatList(response: List<DocumentResponse>): ArrayList<DocumentResponse> {
        val filteredList: ArrayList<DocumentResponse> = ArrayList()

        response.forEach {
            // Only the exact string "06" is kept, and any other type id falls through the when
            // unchanged. Types "01", "06", "06" give a two-item list. A list with no "06" gives an
            // empty list, which still goes to setupRecyclerView rather than showNoDocuments.
            when(it.documentTypeId){
                "06" ->
                    filteredList.add(it)
            }
        }

        return filteredList
    }

    override fun goToSendDocuments(document: DocumentResponse?) {
        // A new router is built on each call, and the document, which may be null, is passed on as
        // is.
        val router: OtherDocumentsContract.Router = OtherDocumentsRouter(this.activity)
        router.goToSendDocuments(document)
    }

    /**
     * The message is ignored, so an error looks the same as a null response.
     */
    override fun onError(message: String) {
        view.showNoDocuments()
        view.hideLoading()
    }

}
