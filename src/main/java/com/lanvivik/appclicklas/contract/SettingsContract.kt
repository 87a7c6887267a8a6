/*
 * Declares the settings screen, whose Presenter logs out and whose Router returns to login.
 */
package com.lanvivik.appclicklas.contract

interface SettingsContract {

    interface View: BaseContract.View {
        fun toolbarInit()
    }

    interface Presenter {
        fun doLogout()
    }

    interface Router {
        fun goToLogin()
    }
}
