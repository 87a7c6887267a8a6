/*
 * Lets the user edit the pending-approval filters and returns them to PendingActivity. onCreate
 * calls setupFilterFields, which fills the two name fields and the process spinner from the
 * intent's extras. The spinner listener keeps spinnerIndex and processSelected in step with the
 * user's choice. Tapping apply puts both names, the index and the chosen FilterType into a result
 * intent under FILTER_RESULT, then closes the screen.
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.model.PendingFilters
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.utils.Utils
import com.lanvivik.appclicklas.view.adapter.FilterTypeSpinnerAdapter

/**
 * Filter of the pending approvals: process type, employee name and requester name.
 */
class PendingFilterActivity : ToolbarActivity() {

    /**
     * Given a value in setupFilterFields before the apply button has a listener, so it is always
     * set when the result is built.
     */
    private lateinit var processSelected: FilterType
    /**
     * An index into processFilters. It comes back in the result so the next launch reopens the
     * same choice.
     */
    private var spinnerIndex: Int = 0

    // Extra keys shared with PendingActivity, both for launching this screen and for reading its
    // result.
    companion object {
        const val FILTER_LIST = "FILTER_LIST"
        const val EMPLOYEE_NAME = "EMPLOYEE_NAME"
        const val REQUESTER_NAME = "REQUESTER_NAME"
        const val SPINNER_INDEX = "SPINNER_INDEX"
        const val PROCESS_SELECTED = "PROCESS_SELECTED"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_filter)
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.filter)

        setupFilterFields()

        val applyFilterButton = findViewById<View>(R.id.applyFilterButton)
        applyFilterButton.setOnClickListener {
            setResultFilter()
        }

        Utils.setPushDownAnimation(applyFilterButton)
    }

    private fun setupFilterFields() {
        // The filter list extra is required; only its process list is sent (the status list is
        // null).
        val filters = intent.extras?.getSerializable(FILTER_LIST) as PendingFilters
        intent.extras?.let {
            // getInt gives 0 when the key is absent, so the first process is the default. The
            // stored index must be less than the list's size.
            spinnerIndex = it.getInt(SPINNER_INDEX)
            // A missing name becomes an empty field.
            findViewById<EditText>(R.id.editTextEmployeeNameFilter).setText(it.getString(EMPLOYEE_NAME) ?: "")
            findViewById<EditText>(R.id.editTextRequesterNameFilter).setText(it.getString(REQUESTER_NAME) ?: "")
        }

        val filterList = filters.processFilters!!
        // Set before the listener is attached, so a spinner the user never touches still returns
        // this value. For example, index 2 picks the third filter.
        processSelected = filterList[spinnerIndex]

        val processSpinner = findViewById<Spinner>(R.id.processSpinner)
        processSpinner.adapter = FilterTypeSpinnerAdapter(this, filterList)
        processSpinner.setSelection(spinnerIndex)
        processSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // If nothing is selected, the last choice is kept.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                spinnerIndex = position
                processSelected = filterList[position]
            }
        }
    }

    private fun setResultFilter() {
        val intent = Intent()
        // Read when apply is tapped. An empty field is sent as "".
        intent.putExtra(EMPLOYEE_NAME, findViewById<EditText>(R.id.editTextEmployeeNameFilter).text.toString())
        intent.putExtra(REQUESTER_NAME, findViewById<EditText>(R.id.editTextRequesterNameFilter).text.toString())
        intent.putExtra(SPINNER_INDEX, spinnerIndex)
        intent.putExtra(PROCESS_SELECTED, processSelected)

        // PendingActivity applies these filters and reloads the list.
        setResult(PendingActivity.FILTER_RESULT, intent)

        // Finishes the screen, which delivers the filter result to PendingActivity.
        onBackPressed()
    }
}
