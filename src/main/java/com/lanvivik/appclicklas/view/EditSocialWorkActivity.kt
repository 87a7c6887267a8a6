/*
 * Lets the user edit a social-work record. It shows the holder's data and dependents from the
 * SocialWorkResponse in the intent, and offers a prepaid spinner whose choice filters a second,
 * social-work spinner. It also collects two form files and a date into one EditSocialWorkRequest.
 * The presenter drives the screen through the View contract (loading dialogs, fillSpinner,
 * alerts), while this class answers clicks and results. The request object is shared state:
 * onClick, onActivityResult and onClickEditSocialWork each write parts of it, and the request goes
 * to presenter.createSocialWorkRequest only when every required part is set.
 */
package com.lanvivik.appclicklas.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EditSocialWorkContract
import com.lanvivik.appclicklas.enums.DownloadTypeEnum
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.network.bean.Dependent
import com.lanvivik.appclicklas.network.bean.EditSocialWorkRequest
import com.lanvivik.appclicklas.network.bean.EditSocialWorkResponseWorks
import com.lanvivik.appclicklas.network.bean.Prepaga
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse
import com.lanvivik.appclicklas.network.bean.Work
import com.lanvivik.appclicklas.presenter.EditSocialWorkPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.DatePickerFunction
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.lanvivik.appclicklas.utils.Utils
import com.lanvivik.appclicklas.view.adapter.EditSocialWorkAdapter

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_edit_social_work.*

class EditSocialWorkActivity : ToolbarActivity(), EditSocialWorkContract.View,
    AdapterView.OnItemSelectedListener, EditSocialWorkAdapter.EditSocialWorkListener {

    private lateinit var presenter: EditSocialWorkContract.Presenter
    private lateinit var alertDialog : AlertDialog
    // Set only by getIntentValues. fillSpinner reads its selectedWork to preselect the saved
    // prepaga and work; any read before it is set throws, which fillSpinner's catch absorbs.
    private lateinit var response : SocialWorkResponse
    // Built up across callbacks: dependents from onClick, the two files from onActivityResult, and
    // work and date at submit time. It lives across submit attempts, so values set earlier stay
    // set.
    private var request = EditSocialWorkRequest()
    // Stored by fillSpinner and read by defineWorkArray, so setupSpinnerSocialWork works only
    // after fillSpinner has stored it.
    private lateinit var editSocialWorkResponseWorks: EditSocialWorkResponseWorks
    // Says which form the next file result belongs to. KEY_FORM_SOCIAL routes it to formAltaFile
    // and the social-work views; any other value routes it to form5File and the form 59/53 views.
    private var currentKeySelectedFile = ""
    // The prepaid position that the social-work adapter was last built for. The value -1 means no
    // adapter has been built yet, so the first selection event always builds one.
    private var prepaidPositionOfWorks = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_social_work)
        presenter = EditSocialWorkPresenter(this, this)
        presenter.onCreateView()
        Utils.setPushDownAnimation(buttonEditSocialWork)
    }

    // Not cancellable, unlike showSpotLoading. Both overwrite alertDialog, so a hide call
    // dismisses only the dialog shown last, and it must follow some show because the lateinit
    // field is unset before that.
    override fun showLoading() {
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

    // Runs every check before deciding, so one tap marks every missing item at once (work, either
    // file, date); the request is sent only if all of them pass.
    override fun onClickEditSocialWork() {

        if (checkBoxDeclarationRequiredSocialWork.isChecked) {
            val work = spinnerSocialWorkEditSocialWork.selectedItem as Work?
            if (work != null) {
                // The chosen Work is copied into the request only at submit time, so a spinner
                // change made after picking files still counts.
                request.workId = EditSocialWorkRequest.WorkRequest(
                    work.obsCode,
                    work.obsDescription,
                    work.planCode,
                    work.planDescription
                )
            } else {
                showAlertError(getString(R.string.social_work_required))
            }

            if (request.form5File == null) {
                textViewSendFileFormNotFound.visibility = View.VISIBLE
            } else {
                textViewSendFileFormNotFound.visibility = View.GONE
            }

            if (request.formAltaFile == null) {
                textViewFileSocialWorkNotFound.visibility = View.VISIBLE
            } else {
                textViewFileSocialWorkNotFound.visibility = View.GONE
            }

            if (editTextDateEditSocialWork.text.isNullOrEmpty()) {
                // Cleared so that a date from an earlier attempt cannot pass the check below.
                request.date = null
                fieldRequired(editTextDateEditSocialWork, true)
            } else {
                // A day of 01 is prepended to the picked text before conversion to the server
                // format: text "05/2023" becomes "01/05/2023".
                request.date = ConvertDate().defaultToServer("01/${editTextDateEditSocialWork.text}")
                fieldRequired(editTextDateEditSocialWork, false)
            }

            if (request.form5File == null ||
                request.formAltaFile == null ||
                request.date == null ||
                work == null)
                return

            presenter.createSocialWorkRequest(request)
        } else if (!checkBoxDeclarationRequiredSocialWork.isChecked){
            // Without the declaration checkbox, no field is checked or marked and nothing is sent.
            Toast.makeText(
                this,
                getString(R.string.declaration_required),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun showAlertErrorAndFinish(message: String) {
        AlertDialogFunctions.alertDialogErrorFinish(this, message)
    }

    override fun showSuccessAlert(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun getIntentValues() {
        try {
            // If the extra is missing or of another type, the cast throws. The empty catch then
            // leaves response unset and the header fields and dependent list unfilled.
            val bundle = intent.extras?.getSerializable(KEY_EDIT_ROUTER) as SocialWorkResponse
            response = bundle
            fillFields(bundle)
        } catch (e: Exception) {

        }
    }

    override fun fillFields(response: SocialWorkResponse) {

        textViewFunIdEditSocialWork.text = response.userInfo.funId
        textViewNameEditSocialWork.text = response.userInfo.funName
        textViewCuilEditSocialWork.text = response.userInfo.cuil
        setupRecyclerView(response.dependents)
    }

    override fun fillSpinner(works: EditSocialWorkResponseWorks) {
        editSocialWorkResponseWorks = works
        // Keeps the first row per preCode for the spinner. The full prepagas list is still used
        // later to find every obsCode of a preCode.
        val listPrepaga = works.prepagas.distinctBy { it.preCode }
        spinnerPrepaidEditSocialWork.adapter =
            ArrayAdapter<Prepaga>(this, R.layout.support_simple_spinner_dropdown_item, listPrepaga)

        try {
            var count = 0
            for (i in listPrepaga) {
                // Selects the prepaid row of the saved prepaga that lists the saved obraId among its
                // obsCodes (the row itself keeps only the first); if none matches, the spinner stays
                // on its first row.
                if (works.prepagas.any { it.preCode == i.preCode && it.obsCode == response.selectedWork.obraId } &&
                    i.preCode == response.selectedWork.prepaga
                ) {
                    spinnerPrepaidEditSocialWork.setSelection(count)
                    break
                }
                count++
            }

            var countWork = 0
            // Called directly because the prepaid listener fires only later. It builds the list
            // for the row just selected and records that position, so the later callback keeps the
            // list.
            setupSpinnerSocialWork()
            val socialWork =
                defineWorkArray(spinnerPrepaidEditSocialWork.selectedItem.toString())
            for (i in socialWork) {
                if (i.obsDescription == response.selectedWork.obraDesc &&
                    i.obsCode == response.selectedWork.obraId
                ) {
                    spinnerSocialWorkEditSocialWork.setSelection(countWork)
                    break
                }
                countWork++
            }
        } catch (e: Exception) {

        }

    }

    // Gathers the non-null obsCodes of every prepaga row with this preCode, then keeps the works
    // whose code is among them, in their original order. For example, rows (P1,A), (P1,B), (P2,C)
    // with preCode "P1" give codes [A,B], so only works A and B remain. Callers pass
    // selectedItem.toString(), so a match needs a Prepaga to print as its preCode.
    private fun defineWorkArray(preCode: String): ArrayList<Work> {
        val works = editSocialWorkResponseWorks
        val arrayListSocialWork = ArrayList<Work>()
        val obsCodeList = ArrayList<String?>()

        for (i in works.prepagas) {
            if (preCode == i.preCode){
                if (i.obsCode != null){
                    obsCodeList.add(i.obsCode)
                }
            }
        }

        for (i in works.works) {
            if (i.obsCode in obsCodeList) {
                arrayListSocialWork.add(i)
            }
        }

        return arrayListSocialWork

    }

    // Reads the intent first, then wires the listeners. The prepaid listener is attached here,
    // before fillSpinner supplies that spinner's adapter.
    override fun setup() {
        toolbarInit()
        warningViewSetup()
        getIntentValues()

        buttonEditSocialWork.setOnClickListener {
            onClickEditSocialWork()
        }

        editTextDateEditSocialWork.setOnClickListener {
            DatePickerFunction.openMonthPicker(this, editTextDateEditSocialWork)
        }

        spinnerPrepaidEditSocialWork.onItemSelectedListener = this

        buttonSelectFileEditDocument.setOnClickListener {
            presenter.onButtonGetFilePressed()
            // The key is set on each tap, so the next onActivityResult knows which form the file
            // belongs to.
            currentKeySelectedFile = KEY_FORM59_53
        }

        buttonSelectFileEditDocumentSocialWork.setOnClickListener {
            presenter.onButtonGetFilePressed()
            currentKeySelectedFile = KEY_FORM_SOCIAL
        }

        // All four download rows pass the same "AR" argument and differ only in the
        // DownloadTypeEnum type.
        constraintLayoutDownloadForm59Edit.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.FORM59.type
            )
        }

        constraintLayoutDownloadForm53Edit.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.FORM53.type
            )
        }

        constraintLayoutDownloadContactsEdit.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.CONTACTO.type
            )
        }

        constraintLayoutDownloadInstructiveEdit.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.INSTRUCTIVO.type
            )
        }

        imageViewEditSocialWorkFormNine.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.form_five_nine_help))
        }
        imageViewEditSocialWork.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.form_five_three_help))
        }
        imageViewEditPrepaga.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.prepaga_help))
        }
        imageViewEditSocialWorkHelp.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.social_work_help))
        }
    }

    override fun warningViewSetup() {
        // Toggles on warningText's visibility and moves warningText2 with it. If warningText is
        // INVISIBLE, neither branch runs.
        warning.setOnClickListener {
            if (warningText.visibility == View.GONE) {
                Utils.expand(warningText)
                Utils.expand(warningText2)
                expandMore.animate().rotation(180F).start()
            } else if (warningText.visibility == View.VISIBLE) {
                Utils.collapse(warningText)
                Utils.collapse(warningText2)
                expandMore.animate().rotation(0F).start()
            }
        }
    }

    override fun toolbarInit() {
        initToolbar()
        textViewToolbar.text = getString(R.string.social_title)
    }

    override fun setupRecyclerView(family: ArrayList<Dependent>) {
        // A new adapter is made on each call, and this activity is passed as its listener, which
        // is how onClick receives the chosen dependents.
        recyclerViewEditSocialWork.adapter = EditSocialWorkAdapter(this, family, this)
        recyclerViewEditSocialWork.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewEditSocialWork.setHasFixedSize(true)
    }


    // A null error removes the field's error mark.
    override fun fieldRequired(editText: EditText, show: Boolean) {
        if (show) {
            editText.error = getString(R.string.required_field)
        } else {
            editText.error = null
        }

    }

    override fun showConstraint() {
        constraintLayoutEditSocialWork.visibility = View.VISIBLE
    }

    override fun hideConstraint() {
        constraintLayoutEditSocialWork.visibility = View.GONE
    }

    override fun showProgressBar() {
        progressBarEditSocialWork.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBarEditSocialWork.visibility = View.GONE
    }

    override fun hideSpotLoading() {
        alertDialog.dismiss()
    }

    override fun showSpotLoading() {
        alertDialog = SpotsDialog.Builder()
            .setContext(this)
            .setTheme(R.style.Custom2)
            .build()
        alertDialog.show()
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showAlertSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick returns before any view or request field changes.
        if (resultCode != Activity.RESULT_OK) return

        AlertDialogFunctions.alertDismiss()

        val baseActivity = BaseActivity()

        val file =
            if (currentKeySelectedFile == KEY_FORM_SOCIAL)
                imageViewSocialWorkField
            else
                imageViewSendDocumentField
        val nameFile =
            if (currentKeySelectedFile == KEY_FORM_SOCIAL)
                textViewNameSocialWorkDocument
            else
                textViewNameFileSendDocument
        var path: Uri? = null
        var getFile: FileBase64? = null

        // Any other request code leaves getFile null, and the assignment below then clears the
        // request file for the current key.
        when (requestCode) {
            KEY_REQUEST_FILE -> {
                baseActivity.prepareIconAndTextToFile(file)
                if (AlertDialogFunctions.typeFile == "pdf")
                    baseActivity.showIconPdf(file)
                else
                    baseActivity.showIconImage(file)
                // A file result without a Uri throws here.
                path = data?.data ?: throw NullPointerException()
                getFile = FilesFunctions.createFileUpload(this, path)
                nameFile.text = getFile?.name
            }
            KEY_REQUEST_CAM -> {
                baseActivity.prepareIconAndTextToFile(file)
                baseActivity.setPhotoName(nameFile)
                // This branch expects the image as a Bitmap in the "data" extra; the cast throws
                // if that extra is absent.
                baseActivity.setIconPhoto(
                    file,
                    data?.extras?.get("data") as Bitmap
                )
                getFile = FilesFunctions.convertImageToFile(
                    this,
                    (data?.extras?.get("data")) as Bitmap
                )
            }
        }

        // Keyed by currentKeySelectedFile, the same value that chose the views above.
        if (currentKeySelectedFile == KEY_FORM_SOCIAL)
            request.formAltaFile = getFile
        else
            request.form5File = getFile
    }

    // Each prepaid selection replaces the social-work adapter, so any earlier social-work choice is
    // lost; the one fired after fillSpinner's setSelection finds the adapter already built for that
    // row, with the saved work selected, and keeps it.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position != prepaidPositionOfWorks) setupSpinnerSocialWork()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    // Rebuilds the social-work spinner from the prepaid row now selected, which drops its previous
    // selection, and records that row's position.
    private fun setupSpinnerSocialWork() {
        prepaidPositionOfWorks = spinnerPrepaidEditSocialWork.selectedItemPosition
        val socialWork =
            defineWorkArray(spinnerPrepaidEditSocialWork.selectedItem.toString())
        val adapter =
            ArrayAdapter<Work>(
                this,
                R.layout.support_simple_spinner_dropdown_item,
                socialWork
            )
        spinnerSocialWorkEditSocialWork.adapter = adapter
    }

    // Replaces request.dependents with the whole list passed in, building each entry with true and
    // null as its last two arguments.
    override fun onClick(dependents: ArrayList<Dependent>) {
        val setDependents = ArrayList<EditSocialWorkRequest.DependentRequest>()
        dependents.forEach {
            setDependents.add(
                EditSocialWorkRequest.DependentRequest(
                    it.name,
                    it.lastName,
                    it.gParentesco,
                    it.seqSharp,
                    true,
                    null
                )
            )
        }
        request.dependents = setDependents
    }

    // KEY_EDIT_ROUTER is the intent extra key read in getIntentValues. The two Int codes are
    // matched against requestCode in onActivityResult.
    companion object {
        const val KEY_EDIT_ROUTER = "social_work"
        const val KEY_FORM_SOCIAL = "form_social_work"
        const val KEY_FORM59_53 = "form59_53"
        const val KEY_REQUEST_FILE = 111
        const val KEY_REQUEST_CAM = 123
    }
}
