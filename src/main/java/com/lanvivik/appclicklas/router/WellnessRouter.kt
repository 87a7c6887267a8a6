/*
 * Starts whichever activity class the caller passes in, launching it from the given activity.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.WellnessContract
import com.lanvivik.appclicklas.network.bean.Menu

class WellnessRouter(private val activity: Activity): WellnessContract.Router {

    override fun goToActivity(newActivity: Class<*>, menu: Menu) {
        val intent = Intent(activity, newActivity)
        // The menu is passed on only when it has no submenus
        if (menu.subMenus != null) {
            // A null list and an empty list are treated alike. A menu with even one submenu starts
            // the target with no "key_menu" extra.
            if (menu.subMenus.isEmpty())
                intent.putExtra("key_menu", menu)
        } else {
            intent.putExtra("key_menu", menu)
        }
        activity.startActivity(intent)
    }
}
