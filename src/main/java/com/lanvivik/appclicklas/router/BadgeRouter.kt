/*
 * Opens the work-center list for the chosen subareas, and expects a result back under
 * BadgeActivity.KEY_GO_BACK.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.BadgeContract
import com.lanvivik.appclicklas.network.bean.Subareas
import com.lanvivik.appclicklas.view.BadgeActivity
import com.lanvivik.appclicklas.view.ListWorkCenterActivity

class BadgeRouter(val activity: Activity) : BadgeContract.Router {

    override fun goToListWorkCenter(subAreasSelected: ArrayList<Subareas>) {
        val intent = Intent(activity, ListWorkCenterActivity::class.java)

        // An ArrayList resolves to the Serializable putExtra overload, so every Subareas element
        // must be serializable when the intent is written.
        intent.putExtra("key_search_list_badge", subAreasSelected)

        // The request code KEY_GO_BACK identifies this result in the calling activity's
        // onActivityResult.
        activity.startActivityForResult(intent, BadgeActivity.KEY_GO_BACK)
    }

}
