/*
 * Sends the start screen on to either login or home. Each method launches its target and then
 * finishes the current activity, so pressing back from the new screen does not return here.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.StartContract
import com.lanvivik.appclicklas.view.HomeActivity
import com.lanvivik.appclicklas.view.LoginMenuActivity

class StartRouter(private val activity: Activity): StartContract.Router {

    override fun showLogin() {
        val intentToLogin = Intent(activity, LoginMenuActivity::class.java)
        activity.startActivity(intentToLogin)
        activity.finish()
    }

    override fun showHome() {
        val intentToHome = Intent(activity, HomeActivity::class.java)
        activity.startActivity(intentToHome)
        activity.finish()
    }

}
