/*
 * Opens the dependent screens for a family group. Adding and updating share
 * DataDependentsActivity, and its static whoActivity flag, set just before each start, tells it
 * which mode to use.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.FamilyGroupContract
import com.lanvivik.appclicklas.view.DataDependentsActivity
import com.lanvivik.appclicklas.view.DetailsDependentActivity

class FamilyGroupRouter(val activity: Activity) : FamilyGroupContract.Router {

    override fun goToIncludeDependents() {
        // The flag is shared static state, so it must be set before the start call for the new
        // screen to read it.
        DataDependentsActivity.whoActivity = "ADD"
        activity.startActivity(Intent(activity, DataDependentsActivity::class.java))
    }

    /**
     * Always returns true once the update screen has been started.
     */
    override fun goToUpdateDependents(): Boolean {
        DataDependentsActivity.whoActivity = "UPDT"
        activity.startActivity(Intent(activity, DataDependentsActivity::class.java))

        return true
    }

    override fun goToDetails() {
        activity.startActivity(Intent(activity, DetailsDependentActivity::class.java))
    }
}
