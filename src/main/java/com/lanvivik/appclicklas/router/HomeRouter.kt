/*
 * Handles navigation from the home screen: it opens menu entries by activity class and also opens
 * the notification and settings screens.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.HomeContract
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.view.NotificationActivity
import com.lanvivik.appclicklas.view.SettingsActivity

class HomeRouter(private val activity: Activity) : HomeContract.Router {

    override fun goToActivity(newActivity: Class<*>, menu: Menu) {
        val intent = Intent(activity, newActivity)
        // A menu without submenus opens the screen with no "key_menu" extra, so the target must
        // handle its absence.
        if (menu.subMenus != null) {
            intent.putExtra("key_menu", menu)
        }
        activity.startActivity(intent)
    }

    /**
     * Notifications and settings open with no extras, on top of home.
     */
    override fun openNotifications() {
        activity.startActivity(Intent(activity, NotificationActivity::class.java))
    }

    override fun openSettings() {
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }
}
