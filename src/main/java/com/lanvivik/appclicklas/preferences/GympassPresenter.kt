/*
 * Implements GympassContract.Presenter by forwarding view creation to the view's setup and the
 * get-file button press to AlertDialogFunctions.showDialogFile with the calling activity.
 */
package com.lanvivik.appclicklas.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.lanvivik.appclicklas.contract.GympassContract
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

class GympassPresenter(
    private val view: GympassContract.View,
    private val context: Context
) : GympassContract.Presenter  {


    override fun onCreateView() {
        view.setup()
    }

    override fun onButtonGetFilePressed(activity: Activity) {
        AlertDialogFunctions.showDialogFile(activity)
    }

    override fun onResultGetFile(requestCode: Int, resultCode: Int, data: Intent?) {
        TODO("not implemented")
    }

}
