/*
 * Moves from the web view login to home and removes the login screens from the task.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.LoginWebviewContract
import com.lanvivik.appclicklas.view.HomeActivity

class LoginWebviewRouter(val activity: Activity) : LoginWebviewContract.Router {

    override fun goToHome() {
        val intent = Intent(activity, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // finishAffinity closes this activity and those below it with the same affinity, so
        // pressing back on home does not return to the web view.
        activity.finishAffinity()
        activity.startActivity(intent)
        activity.finish()
    }
}
