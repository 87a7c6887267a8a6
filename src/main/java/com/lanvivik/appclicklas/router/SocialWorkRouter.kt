/*
 * Opens the social work edit screen without waiting for a result, passing the whole
 * SocialWorkResponse under the "social_work" extra. For putExtra to accept it, that type must be
 * Parcelable or Serializable.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.SocialWorkContract
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse
import com.lanvivik.appclicklas.view.EditSocialWorkActivity

class SocialWorkRouter(val activity: Activity) :SocialWorkContract.Router {

    override fun goToEditSocialWork(response: SocialWorkResponse) {
        val activityIntent = Intent(activity, EditSocialWorkActivity::class.java)
        activityIntent.apply {
            putExtra("social_work", response)
        }
        activity.startActivity(activityIntent)
    }
}
