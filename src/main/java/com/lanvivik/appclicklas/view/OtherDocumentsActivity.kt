/*
 * Shows a list of documents and hands a tapped document to the presenter, which receives this
 * activity both as context and as its view. onCreate builds the presenter and calls onCreateView.
 * The View overrides here (the list setup, the loading toggles, the empty view and the message
 * dialog) are the screen operations the presenter can use. Row taps come back through
 * DocumentListener.onClick and go straight to presenter.goToSendDocuments.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.OtherDocumentsContract
import com.lanvivik.appclicklas.network.bean.DocumentResponse
import com.lanvivik.appclicklas.presenter.OtherDocumentsPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.DocumentsUserAdapter

class OtherDocumentsActivity: ToolbarActivity(), OtherDocumentsContract.View, DocumentsUserAdapter.DocumentListener {

    private lateinit var presenter: OtherDocumentsContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_documents)
        presenter = OtherDocumentsPresenter(this, this)
        presenter.onCreateView()
    }

    override fun setupRecyclerView(documents: ArrayList<DocumentResponse>) {
        // An empty list gets one DocumentResponse made of two fixed strings and six nulls, so the
        // adapter still has one row to draw; this changes the caller's list itself, not a copy.
        if (documents.isEmpty()) {
            val dados = DocumentResponse(
                "06",
                "06",
                null,
                null,
                null,
                null,
                null,
                null
            )
            documents.add(dados)
        }
        // The activity serves as both the context and the DocumentListener, so a row tap lands in
        // onClick below.
        findViewById<RecyclerView>(R.id.recyclerViewOtherDocumentsActivity).adapter = DocumentsUserAdapter(this, documents, this)
        findViewById<RecyclerView>(R.id.recyclerViewOtherDocumentsActivity).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewOtherDocumentsActivity).setHasFixedSize(true)
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.outher_documents)
    }

    override fun onClick(document: DocumentResponse) {
        presenter.goToSendDocuments(document)
    }

    override fun showMessage(message: String) {
        AlertDialogFunctions.alertDialogErrorFinish(this, message)
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBarOthersDocuments).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBarOthersDocuments).visibility = View.GONE
    }

    /**
     * This only ever makes the empty view visible; nothing in this class hides it again.
     */
    override fun showNoDocuments() {
        findViewById<ConstraintLayout>(R.id.constraintEmptyOtherDocuments).visibility = View.VISIBLE
    }
}
