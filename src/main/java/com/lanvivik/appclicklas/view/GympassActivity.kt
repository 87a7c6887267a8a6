/*
 * Lets the user pick a file for the Gympass screen. onCreate builds the presenter and calls
 * onCreateView. setup sets up the toolbar and the select button. On API 23 and later the picker
 * waits for the storage permission result; on older versions it starts at once.
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.GympassContract
import com.lanvivik.appclicklas.preferences.GympassPresenter

import kotlinx.android.synthetic.main.activity_gympass.*

class GympassActivity : ToolbarActivity(), GympassContract.View {

    private lateinit var presenter: GympassContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gympass)
        presenter = GympassPresenter(this, this)
        presenter.onCreateView()
    }

    override fun setup() {
        // setup calls toolbarInit itself, and onCreate here never calls toolbarInit directly.
        toolbarInit()
        buttonSelectFileGympass.setOnClickListener {
            // On API 23 and later, a tap requests the storage permissions with request code 100, and
            // the file picker starts from onRequestPermissionsResult once both are granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permission = arrayOf(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                requestPermissions(permission, 100)

            } else {
                presenter.onButtonGetFilePressed(this)
            }
        }
    }

    override fun toolbarInit() {
        super.initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.gympass_title)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 100 matches the request made in setup. An empty result, such as a cancelled
        // request, or any denial does nothing and shows no message.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            presenter.onButtonGetFilePressed(this)
    }

    // Only delegates to super; the chosen file's result is not handled in this class.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
