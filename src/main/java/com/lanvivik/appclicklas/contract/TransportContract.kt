/*
 * Collects a start and a finish value and routes them to a list screen. There is no interactor, so
 * the presenter's goToList has only the router to pass the two strings to.
 */
package com.lanvivik.appclicklas.contract

import android.widget.EditText

interface TransportContract {
    interface View {
        fun toolbarInit()
        fun setup()
        fun warningViewSetup()
        fun fieldRequired(editText: EditText, clear: Boolean)
    }

    interface Presenter{
        fun onCreateView()
        fun goToList(start: String, finish: String)
    }

    interface Router{
        fun goToList(start: String, finish: String)
    }
}
