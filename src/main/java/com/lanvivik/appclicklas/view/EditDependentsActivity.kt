/*
 * Shows the dependents editing layout; the activity inflates it and attaches no behaviour to its
 * views.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lanvivik.appclicklas.R

class EditDependentsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_dependents)
    }
}
