/*
 * Opens the login screen in one of three modes, or the web view login. Each mode is written to the
 * static LoginActivity.loginType before the start call, so LoginActivity reads it from shared
 * state rather than from the intent.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.LoginMenuContract
import com.lanvivik.appclicklas.view.LoginActivity
import com.lanvivik.appclicklas.view.LoginWebviewActivity

class LoginMenuRouter(private val activity: Activity) : LoginMenuContract.Router {

    override fun openLoginWithDocument() {
        // Must be set before startActivity; otherwise LoginActivity would see whatever mode was
        // set last.
        LoginActivity.loginType = LoginActivity.Companion.LoginType.DOCUMENT
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    override fun openLoginWithToken() {
        LoginActivity.loginType = LoginActivity.Companion.LoginType.TOKEN
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    override fun openLoginDeveloper() {
        LoginActivity.loginType = LoginActivity.Companion.LoginType.DEVELOPER
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /**
     * Opens a separate web view screen and leaves loginType unchanged.
     */
    override fun openLoginSSO() {
        activity.startActivity(Intent(activity, LoginWebviewActivity::class.java))
    }

}
