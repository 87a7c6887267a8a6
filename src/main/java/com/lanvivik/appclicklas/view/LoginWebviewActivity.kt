/*
 * Shows a web login page inside an embedded WebView and waits for that page's script to send back
 * a session cookie. onCreate sets up the preferences and presenter, wires the back arrow, then
 * loads the login address built from Service.host plus the SSO login path. The page calls loginSSO
 * on the object it sees as "mobile"; that call moves to the UI thread, saves the cookie and asks
 * the presenter to go to home. showLoading and hideLoading share one dialog field, so hideLoading
 * needs an earlier showLoading.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LoginWebviewContract
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.presenter.LoginWebviewPresenter
import com.lanvivik.appclicklas.network.service.Service
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_login_webview.*

class LoginWebviewActivity : ToolbarActivity(), LoginWebviewContract.View {

    private lateinit var presenter: LoginWebviewContract.Presenter
    private lateinit var preferences: SharedPreferencesManager
    // Replaced on each showLoading, so hideLoading only closes the most recent dialog; before any
    // showLoading it is unset and reading it throws.
    private lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_webview)
        // Set before the page loads so it is ready when the page calls loginSSO.
        preferences = SharedPreferencesManager.getPreferences(this)
        presenter = LoginWebviewPresenter(activity = this, view = this)

        //BACK ARROW
        this.backArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        initWebview("${Service.host("https://sso-portal.example")}/middleware/sso/login")

    }

    override fun initWebview(url :String) {

        //WEBVIEW
        webview.webViewClient = object : WebViewClient() {
        }

        // Clearing cache and history makes each visit start from a fresh login page.
        webview.clearCache(true)
        webview.clearHistory()
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        // Registered before loadUrl so the first page load can already reach the "mobile" object.
        webview.addJavascriptInterface(WebviewInterface(), "mobile")
        webview.settings.domStorageEnabled = true
        webview.loadUrl(url)

    }



    override fun showLoading() {
        alertDialog = SpotsDialog.Builder().setContext(this).setTheme(R.style.Custom).build()
        alertDialog.show()
    }

    override fun hideLoading() {
        alertDialog.dismiss()
    }

    override fun showMessageError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }


    private inner class WebviewInterface {
        @JavascriptInterface
        fun loginSSO(cookie: String) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the UI thread.
            runOnUiThread {

                preferences.writeCookieSession(cookie)
                presenter.goToHome()

            }
        }
    }
}
