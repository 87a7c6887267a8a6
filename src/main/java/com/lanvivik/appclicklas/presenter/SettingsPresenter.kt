/*
 * Logs the user out on the main thread. It shows loading for a fixed 3000 ms, clears the stored
 * user id, session cookie and profile image, then routes to login.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import com.lanvivik.appclicklas.contract.SettingsContract
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.router.SettingsRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsPresenter(val view: SettingsContract.View, val activity: Activity) :
    SettingsContract.Presenter {

    val router: SettingsContract.Router = SettingsRouter(activity)
    private val preferences = SharedPreferencesManager.getPreferences(activity)

    override fun doLogout() {
        // The coroutine runs in GlobalScope, which is not bound to the activity's lifecycle, and
        // the preferences are cleared before goToLogin is called.
        GlobalScope.launch (Dispatchers.Main) {
            view.showLoading()
            delay(3000)
            view.hideLoading()
            preferences.writeUserId("")
            preferences.writeCookieSession("")
            preferences.writeProfileImage(null)
            router.goToLogin()
        }
    }
}
