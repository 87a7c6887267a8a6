/*
 * Shows a no-connection screen with the toolbar title hidden; tapping the reload card checks the
 * network with Utils.verifyNetwork and, if it passes, starts a new instance of the activity class
 * held in goActivity and closes this screen.
 */
package com.lanvivik.appclicklas.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.utils.Utils

class WithoutConnectionActivity : ToolbarActivity() {

    companion object {
        /**
         * Must be set before the reload card is tapped with a network present, or reading it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var goActivity: Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_without_connection)
        initToolbar()

        val toolbarTitle : TextView = findViewById(R.id.textViewToolbar)
        toolbarTitle.visibility = View.GONE

        findViewById<CardView>(R.id.buttonReloadingConecction).setOnClickListener {
            if(Utils.verifyNetwork(this)) {
                val intent = Intent(this, goActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

    }

}
