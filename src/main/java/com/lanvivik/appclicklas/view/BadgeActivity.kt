/*
 * Runs the badge screen: the activity handles only widgets and clicks, and BadgePresenter holds
 * the logic, calling back into the overridden view methods to show or hide sections, loaders and
 * dialogs. onCreate sets up preferences and the presenter before calling presenter.onCreateView.
 * onResume asks the presenter to rebuild the selected work-center list each time the screen comes
 * back. The save button sends the credential text for validation, and the search text sends the
 * subAreasSelected list.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BadgeContract
import com.lanvivik.appclicklas.network.bean.Subareas
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.presenter.BadgePresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

import de.hdodenhof.circleimageview.CircleImageView

import dmax.dialog.SpotsDialog

class BadgeActivity : ToolbarActivity(), BadgeContract.View {

    /**
     * Assigned in onCreate; because it is lateinit, any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BadgeContract.Presenter
    /**
     * Assigned only by showSpotLoading, so hideSpotLoading must come after at least one
     * showSpotLoading or it throws UninitializedPropertyAccessException.
     */
    private lateinit var alertDialog: AlertDialog

    private lateinit var preferences: SharedPreferencesManager

    /**
     * The same instance is handed to the presenter on every search tap, so the presenter always
     * works on this one list object.
     */
    private val subAreasSelected = ArrayList<Subareas>()

    companion object{
        const val KEY_GO_BACK = 100
        const val  KEY_SEARCH_LIST = "key_search_list_badge"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge)
        // Set before the presenter is created, so setupImageProfile can read from it even if
        // onCreateView calls it at once.
        preferences = SharedPreferencesManager.getPreferences(this)
        presenter = BadgePresenter(this, this)
        // Runs before the click listeners below are attached, so its callbacks happen while the
        // buttons do not yet respond.
        presenter.onCreateView()

        val reyclerViewSelectedWorkCenter =
            findViewById<RecyclerView>(R.id.recyclerViewWorkCenterSelected)
        // Stops the selected list from sending its scroll gestures to a nested-scrolling parent.
        reyclerViewSelectedWorkCenter.isNestedScrollingEnabled = false

        findViewById<ImageButton>(R.id.imageButtonHelpBadge).setOnClickListener {
            showAlertHelp()
        }

        // ACCESO A LISTENER DEL BOTON GUARDAR
        findViewById<Button>(R.id.buttonUpdateBadge).setOnClickListener {
            buttonSendPressed()
        }

        findViewById<TextView>(R.id.textViewSearchWorkCenterBadge).setOnClickListener {
            searchWorkSearchPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreate and also runs on every return to this screen, so the list is
        // rebuilt after any screen opened from here closes.
        presenter.createListWorkCenterSelected()
    }

    /**
     * Sets the title only after initToolbar has set up the shared toolbar.
     */
    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.badge)
    }

    override fun searchWorkSearchPressed() {
        presenter.onSearchWorkSearchPressed(subAreasSelected)
    }

    /**
     * Hides four blocks, but showElements restores only three; the extra credential layout comes
     * back only through showConstraintLayout.
     */
    override fun hideElements() {
        // OCULTAR
        findViewById<ConstraintLayout>(R.id.constrantLayoutCredentialMoreBadge).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id.relativeLayoutImageView).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.constraintLayoutSpinner).visibility = View.GONE
        findViewById<Button>(R.id.buttonUpdateBadge).visibility = View.GONE
    }

    override fun showElements() {
        // MOSTRAR
        findViewById<RelativeLayout>(R.id.relativeLayoutImageView).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayoutSpinner).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonUpdateBadge).visibility = View.VISIBLE
    }

    override fun showConstraintLayout() {
        findViewById<ConstraintLayout>(R.id.constrantLayoutCredentialMoreBadge).visibility =
            View.VISIBLE
    }

    override fun hideConstraintLayout() {
        findViewById<ConstraintLayout>(R.id.constrantLayoutCredentialMoreBadge).visibility =
            View.GONE
    }

    override fun setupImageProfile() {
        findViewById<CircleImageView>(R.id.imageViewProfileBadge)
            .setImageBitmap(preferences.readProfileBadgeImage())
    }

    /**
     * Reads the field when the button is tapped, and the presenter reports any error back through
     * setErrorOnTextInputLayout.
     */
    override fun buttonSendPressed() {
        val numberCredential = findViewById<EditText>(R.id.editTextNumberCredentialBadge)
        presenter.onValidateField(numberCredential.text.toString())
    }

    /**
     * Setting EditText.error shows the field's error icon and popup message; the presenter chooses
     * which field gets it.
     */
    override fun setErrorOnTextInputLayout(message: String, editText: EditText) {
        editText.error = message
    }

    /**
     * Builds a new dialog on every call and replaces the field, so each call must be matched by
     * hideSpotLoading before the next one, or the earlier dialog can no longer be dismissed.
     */
    override fun showSpotLoading() {
        alertDialog = SpotsDialog.Builder()
            .setContext(this)
            .setTheme(R.style.Custom2)
            .build()
        alertDialog.show()
    }

    override fun hideSpotLoading() {
        alertDialog.dismiss()
    }

    override fun showAlertDialogErrorNoFinish(message: String) {
        AlertDialogFunctions.alertDialogErrorNotFinish(this, message)
    }

    /**
     * Shows a short non-blocking Toast instead of the dialogs used by the other message methods.
     */
    override fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showAlertDialogSuccess(message: String) {
        AlertDialogFunctions.alertDialogSuccess(this, message)
    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showAlertHelp() {
        // ALERT DIALOG DE INFO
        AlertDialogFunctions.alertDialogHelp(this, getString(R.string.message_help))
    }

    /**
     * Shows an inline progress bar, which is separate from the modal spot dialog in
     * showSpotLoading.
     */
    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBarBadge).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBarBadge).visibility = View.GONE
    }

}
