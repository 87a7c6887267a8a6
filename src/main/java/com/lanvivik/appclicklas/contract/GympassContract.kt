/*
 * Declares a file-pick screen whose Presenter starts the pick from an Activity and then handles
 * the activity result; its Interactor and InteractorOutput declare no methods.
 */
package com.lanvivik.appclicklas.contract

import android.app.Activity
import android.content.Intent

interface GympassContract {

    interface View {
        fun setup()
        fun toolbarInit()
    }

    interface Presenter {
        fun onCreateView()
        fun onButtonGetFilePressed(activity: Activity)
        fun onResultGetFile(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        )
    }

    interface Interactor {
    }

    interface InteractorOutput {

    }
}
