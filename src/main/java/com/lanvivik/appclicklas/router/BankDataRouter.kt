/*
 * Starts the bank data editing screen on top of the current one, with no extras and without
 * finishing it.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.BankDataContract
import com.lanvivik.appclicklas.view.EditBankDataActivity

class BankDataRouter(private val activity: Activity) : BankDataContract.Router {

    override fun goToEditBankData() {
        activity.startActivity(Intent(activity, EditBankDataActivity::class.java))
    }
}
