/*
 * Returns from editing personal data by finishing the current activity, so the screen below it
 * shows again.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity

import com.lanvivik.appclicklas.contract.EditPersonalDataContract

class EditPersonalRouter(private val activity: Activity) : EditPersonalDataContract.Router {

    override fun backToPersonalData() {
        activity.finish()
    }
}
