/*
 * Opens the personal data edit screen without waiting for a result, building the intent on the
 * application context but starting it through the activity.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent
import com.lanvivik.appclicklas.contract.PersonalDataContract
import com.lanvivik.appclicklas.view.EditPersonalDataAcitivity

class PersonalDataRouter(private val activity: Activity) : PersonalDataContract.Router {

    override fun goToEditPersonalData() {
        val activityIntent = Intent(activity.applicationContext, EditPersonalDataAcitivity::class.java)
        activity.startActivity(activityIntent)
    }
}
