/*
 * Shows a list of past vacation entries handed in through the intent. There is no presenter:
 * onCreate sets up the toolbar and binds the list to a RecyclerView with a vertical
 * LinearLayoutManager.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Historic
import com.lanvivik.appclicklas.view.adapter.HistoricVacationAdapter

import kotlinx.android.synthetic.main.activity_historic_vacation.*

class HistoricVacationActivity : ToolbarActivity() {


    companion object {
        /**
         * Extra key under which callers must put a Serializable ArrayList of Historic.
         */
        const val HISTORIC = "HISTORIC"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historic_vacation)

        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.historic)

        setupRecyclerView()
    }

    private fun setupRecyclerView(){
        // If the extras or the entry are missing, casting null to this non-null type throws. The
        // cast is unchecked, so the element types are not verified.
        val historic = intent.extras?.getSerializable(HISTORIC) as ArrayList<Historic>

        historicRecycler.layoutManager = LinearLayoutManager(this)
        historicRecycler.adapter = HistoricVacationAdapter(this, historic)
    }


}
