/*
 * Opens the screens for adding or editing a graduate. The graduate to edit is not put in the
 * intent; it is handed over through a static field set just before the edit screen starts.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.GraduateContract
import com.lanvivik.appclicklas.model.Graduate
import com.lanvivik.appclicklas.view.EditGraduateActivity
import com.lanvivik.appclicklas.view.IncludeGraduateActivity

class GraduateRouter(private val activity: Activity) : GraduateContract.Router {

    companion object {
        /**
         * Holds the last graduate passed for editing; reading it before goToUpadteGraduate has run
         * throws UninitializedPropertyAccessException.
         */
        lateinit var graduateUpdate: Graduate
    }

    override fun goToIncludeGraduate() {
        activity.startActivity(Intent(activity.applicationContext, IncludeGraduateActivity::class.java))
    }

    /**
     * Always returns true once the edit screen has been started.
     */
    override fun goToUpadteGraduate(graduate: Graduate): Boolean {
        graduateUpdate = graduate
        activity.startActivity(Intent(activity.applicationContext, EditGraduateActivity::class.java))

        return true
    }
}
