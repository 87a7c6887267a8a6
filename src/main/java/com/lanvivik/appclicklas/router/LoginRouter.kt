/*
 * Moves from login to home, clearing the login screens, or opens email token validation.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.LoginContract
import com.lanvivik.appclicklas.view.HomeActivity
import com.lanvivik.appclicklas.view.ValidateEmailTokenActivity

class LoginRouter(private val activity: Activity) : LoginContract.Router {

    override fun showHome() {
        val intent = Intent(activity, HomeActivity::class.java)
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so pressing back on home does not return to login.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.finishAffinity()
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Email validation opens on top, so login stays in the back stack.
     */
    override fun goToValideEmail() {
        activity.startActivity(Intent(activity, ValidateEmailTokenActivity::class.java))
    }
}
