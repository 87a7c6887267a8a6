package com.lanvivik.appclicklas.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FamilyGroupContract
import com.lanvivik.appclicklas.contract.GraduateContract
import com.lanvivik.appclicklas.contract.IncludeGraduateContract
import com.lanvivik.appclicklas.contract.RequestApprovalContract
import com.lanvivik.appclicklas.contract.SettingsContract
import com.lanvivik.appclicklas.model.Institution
import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.network.bean.RequestApproval
import com.lanvivik.appclicklas.permissions.Permissions
import com.lanvivik.appclicklas.presenter.IncludeGraduatePresenter
import com.lanvivik.appclicklas.view.adapter.InstitutionListAdapter

/**
 * The app's dialogs. It also keeps the state of the file chooser: the dialog on screen and the type
 * of file last asked for.
 */
object AlertDialogFunctions {

    /**
     * "pdf" after the PDF card was chosen, "image" after the image or camera card.
     */
    var typeFile = ""

    /**
     * The file chooser on screen, closed by alertDismiss when the result arrives.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Chooser with PDF, image and camera cards. Each card first checks the storage and camera
     * permissions; the result arrives as request code 111 (file) or 123 (camera).
     */
    fun showDialogFile(activity: Activity) {
        // Inflated with no parent, because the AlertDialog provides it. Layout params on the root
        // of the file are ignored.
        val view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_chose_type_file, null)
        view.findViewById<View>(R.id.cardViewAlertDialogFilePdf).setOnClickListener {
            // Set before the permission check, so the kind is recorded even when the picker does
            // not open this time.
            typeFile = "pdf"
            // When this is false, nothing opens from this tap.
            if (Permissions.checkPermission(activity)) {
                FilesFunctions.choeseFile("application/pdf", activity)
            }
        }
        view.findViewById<View>(R.id.cardViewAlertDialogFileImage).setOnClickListener {
            typeFile = "image"
            if (Permissions.checkPermission(activity)) {
                FilesFunctions.choeseFile("image/*", activity)
            }
        }
        view.findViewById<View>(R.id.cardViewAlertDialogTakePicture).setOnClickListener {
            // A camera photo counts as an image for the result handling.
            typeFile = "image"
            if (Permissions.checkPermission(activity)) {
                FilesFunctions.openCamera(activity)
            }
        }
        // `show()` returns the dialog, kept so `alertDismiss` can close it. A second call replaces
        // the reference to the first.
        alertDialog = AlertDialog.Builder(activity).setView(view).show()
    }

    /**
     * Closes the file chooser, if one is open.
     */
    fun alertDismiss() {
        alertDialog?.dismiss()
        // Cleared so a repeated call does nothing and the closed dialog is not kept.
        alertDialog = null
    }

    /**
     * The screen stays open.
     */
    fun alertDialogError(activity: Activity, message: String) {
        info(activity, message, false)
    }

    /**
     * Closing the dialog closes the screen.
     */
    fun alertDialogErrorFinish(activity: Activity, message: String) {
        info(activity, message, true)
    }

    /**
     * Same as `alertDialogError`: the screen stays open.
     */
    fun alertDialogErrorNotFinish(activity: Activity, message: String) {
        alertDialogError(activity, message)
    }

    /**
     * Closing the dialog closes the screen.
     */
    fun alertDialogSuccess(activity: Activity, message: String) {
        info(activity, message, true)
    }

    /**
     * A success message that leaves the screen open.
     */
    fun alertDialogSuccessNotFinish(activity: Activity, message: String) {
        info(activity, message, false)
    }

    fun alertDialogHelp(activity: Activity, message: String) {
        info(activity, message, false)
    }

    /**
     * OK runs onPositive. A cancelable dialog with an action also gets a cancel button, so the
     * user can decline it.
     */
    fun showSimpleAlert(activity: Activity, title: String?, message: String, cancelable: Boolean = true, onPositive: (() -> Unit)? = null) {
        // A null title leaves the dialog without a title area.
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.ok) { _, _ -> onPositive?.invoke() }
        if (cancelable && onPositive != null) {
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        builder.show()
    }

    fun showAlertDialogDeleteCourse(activity: Activity, presenter: GraduateContract.Presenter) {
        // `onDeleteGraduate` takes no argument, so the presenter must already know which course is
        // meant.
        confirm(activity, activity.getString(R.string.delete_course_message)) { presenter.onDeleteGraduate() }
    }

    fun showAlertDialogDeleteDependents(activity: Activity, presenter: FamilyGroupContract.Presenter) {
        confirm(activity, activity.getString(R.string.delete_dependent_message)) { presenter.onDeleteDependent() }
    }

    /**
     * index is the row of the request in the list.
     */
    fun showAlertDialogCancel(activity: Activity, presenter: RequestApprovalContract.Presenter, requestApproval: RequestApproval, index: Int) {
        // `index` is passed through untouched, together with the request id.
        confirm(activity, activity.getString(R.string.cancel_request_message)) { presenter.setCancel(requestApproval.id, index) }
    }

    fun showAlertDialogLogout(activity: Activity, presenter: SettingsContract.Presenter) {
        confirm(activity, activity.getString(R.string.logout_message)) { presenter.doLogout() }
    }

    fun alertDialogEasterEgg(activity: Activity) {
        info(activity, activity.getString(R.string.easter_egg_message), false)
    }

    /**
     * Lists the institutions of the info screen with a search field. InstitutionListAdapter writes
     * the chosen one to the screen and closes the dialog, so its shared dialog, view and activity
     * are set before the dialog shows.
     */
    fun alertDialogSearchInstituition(activity: Activity, coursesResponse: CoursesResponse) {
        // The full list. Each search filters this list, never the adapter's current one, so
        // deleting text brings rows back.
        val institutions: List<Institution> = coursesResponse.infoScreen.instituteEducation
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        val padding = dp(activity, 16)

        val editTextSearch = EditText(activity)
        editTextSearch.hint = activity.getString(R.string.search_institution_hint)
        editTextSearch.setSingleLine()

        val textViewCount = TextView(activity)
        // Given a resource id so it can be found by id inside content.
        textViewCount.id = R.id.textViewCountUniversitySelect
        // Takes the shared count text as it is when the dialog opens. Filtering here does not
        // update it.
        textViewCount.text = InstitutionListAdapter.countUniversityCompanion

        val adapter = InstitutionListAdapter(activity, institutions)
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        // No bottom padding, so the list reaches the bottom edge of the dialog.
        content.setPadding(padding, padding, padding, 0)
        content.addView(editTextSearch)
        content.addView(textViewCount)
        content.addView(recyclerView)

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so text of only spaces matches every name, since `contains("")` is
                // always true.
                val text = s?.toString()?.trim() ?: ""
                adapter.list = institutions.filter { it.name.contains(text, true) }
                // The whole list is replaced, so a full refresh is needed.
                adapter.notifyDataSetChanged()
            }
        })

        val dialog = AlertDialog.Builder(activity).setView(content).create()
        // These companion fields hold one dialog, view and activity at a time. Opening another
        // search replaces them.
        InstitutionListAdapter.alertDialogCompanion = dialog
        InstitutionListAdapter.viewAlertCompanion = content
        InstitutionListAdapter.activityCompanion = activity
        dialog.show()
    }

    /**
     * Asks for the name of an institution that is not in the list and sends it to be added. The
     * answer reaches the view through a new IncludeGraduatePresenter (onSuccessIncludeGraduate
     * with type 1). An empty name keeps the dialog open with the required-field error.
     */
    fun alertDialogAddInstitution(activity: Activity, view: IncludeGraduateContract.View) {
        val padding = dp(activity, 16)
        val editTextName = EditText(activity)
        editTextName.hint = activity.getString(R.string.institution_name_hint)
        editTextName.setSingleLine()
        val container = FrameLayout(activity)
        // Half the padding on top, e.g. 16 dp on the sides and 8 dp above.
        container.setPadding(padding, padding / 2, padding, 0)
        container.addView(editTextName)

        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.add_institution_title)
            .setView(container)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.show()
        // `getButton` gives null before `show()`, so the listener can only be attached after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Trimmed before both the check and the request, so spaces around the name are never
            // sent.
            val name = editTextName.text.toString().trim()
            if (Validator.isEmpty(name)) {
                editTextName.error = activity.getString(R.string.required_field)
            } else {
                // Dismissed before the request starts, so a second tap cannot send it again.
                dialog.dismiss()
                // A new presenter for each request; its answer goes to view.
                IncludeGraduatePresenter(view, activity).onAddIntitution(name)
            }
        }
    }

    /**
     * Message with an OK button. With finish, closing the dialog in any way closes the screen.
     */
    private fun info(activity: Activity, message: String, finish: Boolean) {
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        if (finish) {
            // Tied to dismiss rather than to OK, so back or a tap outside also closes the screen.
            builder.setOnDismissListener { activity.finish() }
        }
        builder.show()
    }

    /**
     * Yes runs onYes; No only closes the dialog.
     */
    private fun confirm(activity: Activity, message: String, onYes: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ -> onYes() }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * `toInt` rounds down. For example, 16 at density 1.5 gives 24, and at 2.625 gives 42.
     */
    private fun dp(activity: Activity, value: Int): Int = (value * activity.resources.displayMetrics.density).toInt()
}
