/*
 * Returns to the start screen. It finishes this activity and those below it in the task that share
 * its affinity, then launches StartActivity as a new screen.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.SettingsContract
import com.lanvivik.appclicklas.view.StartActivity

class SettingsRouter(val activity: Activity): SettingsContract.Router {

    override fun goToLogin() {
        activity.finishAffinity()
        val activityIntent = Intent(activity, StartActivity::class.java)
        activity.startActivity(activityIntent)
    }
}
