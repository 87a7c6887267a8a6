/*
 * Decides the start route from stored state: a non-empty session cookie means a logged-in user,
 * and anything else means a new user. The output is nullable so it can be dropped in onDestroy.
 */
package com.lanvivik.appclicklas.interactor

import android.app.Activity

import com.lanvivik.appclicklas.contract.StartContract
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager

class StartInteractor(private var output: StartContract.InteractorOutput?, private val activity: Activity) : StartContract.Interactor {


    private val preferences = SharedPreferencesManager.getPreferences(activity)

    override fun checkSession() {
        val session = preferences.readCookieSession().isNotEmpty()

        when (session) {
            true -> output?.onUserLogged()
            false -> output?.onNewUser()
        }
    }

    override fun onDestroy() {
        output = null
    }
}
