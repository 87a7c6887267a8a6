package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FinancesContract
import com.lanvivik.appclicklas.interactor.FinancesInteractor
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.router.FinancesRouter
import com.lanvivik.appclicklas.utils.Download

import okhttp3.Headers
import okhttp3.ResponseBody

/**
 * Unlike the other presenters the view here is non-null, so every view call runs directly.
 */
class FinancesPresenter(
    private val view: FinancesContract.View,
    private val activity: Activity
): FinancesContract.Presenter, FinancesContract.InteractorOutput {

    /**
     * The application context outlives the activity, so keeping it here does not hold on to the
     * activity.
     */
    private val context: Context = this.activity.applicationContext

    /**
     * The presenter passes itself as the output, so interactor callbacks come back into this
     * class.
     */
    private val interactor: FinancesContract.Interactor =
        FinancesInteractor(
            this,
            this.activity
        )

    /**
     * Navigation goes through the router rather than starting activities here.
     */
    private val router: FinancesContract.Router =
        FinancesRouter(
            this.activity
        )

    /**
     * Method for make base functions on create view
     */
    override fun onCreateView() {
        /**
         * Get the values that comes on intent
         */
        this.view.getValuesByIntent()

        /**
         * Set the toolbar of view
         */
        this.view.toolbarInit()
    }

    /**
     * Method to make a call webservice to download the nursery refund file
     */
    override fun downloadNurseryRefund() {
        // The result comes back through onSuccessDownload or onErrorDownload.
        this.interactor.downloadNurseryRefund()
    }

    /**
     * Opens the login page in an external browser instead of inside the app.
     */
    override fun openWeb() {
        /**
         * Url of the web login page
         */
        val url = "https://app.employee-portal.example/login"

        /**
         * Setup of page to open in your browser for default
         */
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        /**
         * Ask to open the page in a new window
         */
        val bundle = Bundle()
        // "new_window" is an extra the browser may read or ignore; the URL opens with ACTION_VIEW
        // either way.
        bundle.putBoolean("new_window", true)
        // If no app can handle ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException.
        intent.putExtras(bundle)
        /**
         * Open activity
         */
        this.activity.startActivity(intent)
    }

    /**
     * Function to go to target activity
     * @param [newActivity]
     * @param [menu] this contains all information of menu item
     */
    override fun goToActivity(
        newActivity: Class<*>,
        menu: Menu
    ) {
        /**
         * Go to target activity
         */
        this.router.goToActivity(newActivity, menu)
    }

    /**
     * Function to save file on the device
     * @param [pdf] file of request
     * @param [header] headers of request
     */
    override fun onSuccessDownload(pdf: ResponseBody, header: Headers) {
        // "Nursery_Refund" is the base file name; the finance menu list is passed in as the view
        // the download result is tied to.
        Download.saveFile(
            pdf,
            "Nursery_Refund",
            this.activity,
            header,
            this.activity.findViewById<View>(R.id.recyclerViewCardMenuFinances)
        )
    }

    /***
     * Show component of error to download the file
     * @param [message] the message from server
     */
    override fun onErrorDownload(message: String) {
        // Download failures only show an alert; nothing is retried.
        this.view.showAlertError(message)
    }

}
