/*
 * Moves to home after email validation. It closes this activity and those below it that share its
 * affinity, then starts HomeActivity.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.ValideEmailContract
import com.lanvivik.appclicklas.view.HomeActivity

class ValidateEmailRouter(val activity: Activity): ValideEmailContract.Router {

    override fun showHome() {
        val intentToHome = Intent(activity, HomeActivity::class.java)
        // Assigning flags replaces any flags already on the intent rather than adding to them.
        intentToHome.run { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
        activity.finishAffinity()
        activity.startActivity(intentToHome)
        activity.finish()
    }
}
