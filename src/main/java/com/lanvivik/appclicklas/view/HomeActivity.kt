/*
 * Sets up the home screen and routes its events to a HomePresenter. onCreate reads the stored
 * preferences, builds the presenter, runs onViewCreated, wires the profile image, notification and
 * settings buttons, then asks for the menu. The unread count is fetched again on every resume. The
 * view methods fill the header from preferences, lay the menu out as a two-column card grid, show
 * or hide the unread badge and manage one loading dialog. A tapped card is resolved through
 * MenuEnum.nextActivity and passed to presenter.goToActivity.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.HomeContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.presenter.HomePresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.CardMenuAdapter

import de.hdodenhof.circleimageview.CircleImageView

import dmax.dialog.SpotsDialog

/**
 * Home screen: user header, unread badge and the server's menu cards. Its layout has no
 * R.id.toolbar, so the shared toolbar is not set up here.
 */
class HomeActivity : ToolbarActivity(), HomeContract.View, CardMenuAdapter.CardMenuListener {

    private lateinit var presenter: HomeContract.Presenter
    /**
     * Assigned in onCreate before the presenter is built. setValuesUser reads it and would throw
     * if it ran before that assignment.
     */
    private lateinit var preferences: SharedPreferencesManager
    /**
     * Holds only the most recent loading dialog. Calling hideLoading before any showLoading
     * throws, because the lateinit field is still unset.
     */
    private lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        preferences = SharedPreferencesManager.getPreferences(this)

        presenter = HomePresenter(this, this)
        // onViewCreated builds the interactor and router, so it must run before any other call.
        presenter.onViewCreated()

        findViewById<CircleImageView>(R.id.imageViewProfileHome).setOnClickListener {
            presenter.onProfileImagePressed()
        }
        findViewById<View>(R.id.buttonNotificationHome).setOnClickListener {
            presenter.onNotificationsPressed()
        }
        findViewById<View>(R.id.buttonSettingsHome).setOnClickListener {
            presenter.onSettingsPressed()
        }

        // Runs once per creation, after all click listeners are set.
        presenter.getMenu()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate. The badge count is
        // fetched again each time the user comes back from another screen.
        presenter.getNotificationUnread()
    }

    /**
     * Gallery (111) and camera (123) results are handled by the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onResultGetPhoto(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun setValuesUser() {
        findViewById<TextView>(R.id.textViewUserNameHome).text = preferences.readUsername()
        // If no image is stored, the profile view keeps the image its layout gives it.
        preferences.readProfileImage()?.let {
            findViewById<CircleImageView>(R.id.imageViewProfileHome).setImageBitmap(it)
        }
    }

    override fun setupRecyclerViewCardMenu(menu: List<Menu>) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewCardMenuHome)
        // Two cards per row. For example, five menus fill three rows, and the last row holds one
        // card.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = CardMenuAdapter(this, menu, this)
    }

    /**
     * Entries without a screen (null nextActivity) are not opened from Home.
     */
    override fun onClick(menu: Menu) {
        MenuEnum.nextActivity(menu.id)?.let { presenter.goToActivity(it, menu) }
    }

    override fun showLogo() {
        findViewById<ImageView>(R.id.imageViewLogoHome).visibility = View.VISIBLE
    }

    override fun showNotificationUnread(qtd: Int) {
        val badge = findViewById<TextView>(R.id.textViewNotificationUnreadHome)
        // The count is shown as plain digits with no upper limit; for example, 12 shows as "12".
        badge.text = qtd.toString()
        badge.visibility = View.VISIBLE
    }

    override fun hideNotificationUnread() {
        // GONE also removes the space the badge took in the layout.
        findViewById<TextView>(R.id.textViewNotificationUnreadHome).visibility = View.GONE
    }

    override fun setImageProfile(bitmap: Bitmap) {
        findViewById<CircleImageView>(R.id.imageViewProfileHome).setImageBitmap(bitmap)
    }

    override fun updateProfileImage(bitmap: Bitmap?, dialog: AlertDialog) {
        // With a null bitmap the current picture stays, but the dialog is still dismissed.
        bitmap?.let {
            findViewById<CircleImageView>(R.id.imageViewProfileHome).setImageBitmap(it)
        }
        dialog.dismiss()
    }

    // Each call builds a new dialog; hideLoading dismisses the latest one.
    override fun showLoading() {
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build()
        alertDialog.show()
    }

    /**
     * Shares alertDialog with showLoading, so hideLoading also closes this dialog.
     */
    override fun showLoadingUpdateImage() = showLoading()

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showErrorMessage(message: String?) {
        // A null message becomes an empty string before the dialog is shown.
        AlertDialogFunctions.alertDialogError(this, message.orEmpty())
    }

    override fun showAlertError(message: String?) {
        AlertDialogFunctions.alertDialogError(this, message.orEmpty())
    }

    // The non-finishing variant, so Home stays open.
    override fun showAlertSuccess(message: String?) {
        AlertDialogFunctions.alertDialogSuccessNotFinish(this, message.orEmpty())
    }
}
