/*
 * Opens any given activity class for a menu entry, passing the menu along only when it has
 * submenus.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.BenefitsContract
import com.lanvivik.appclicklas.network.bean.Menu

class BenefitsRouter(private val activity: Activity) : BenefitsContract.Router {

    override fun goToActivity(newActivity: Class<*>, menu: Menu) {
        val intent = Intent(activity, newActivity)
        // A menu without submenus opens the screen with no "key_menu" extra, so the target must
        // handle its absence.
        if (menu.subMenus != null) {
            intent.putExtra("key_menu", menu)
        }
        activity.startActivity(intent)
    }
}
