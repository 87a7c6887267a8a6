/*
 * Declares a meal search screen that passes a start value and a finish value through the Presenter
 * to the Router, which opens the list.
 */
package com.lanvivik.appclicklas.contract

import android.widget.EditText

interface MealContract {

    interface View {
        fun setup()
        fun warningViewSetup()
        fun fieldRequired(editText: EditText)
        fun toolbarInit()
    }

    interface Presenter {
        fun onCreateView()
        fun goToList(start: String, finish: String)
    }

    interface Router {
        fun goToList(start: String, finish: String)
    }
}
