/*
 * Lets the user pick one process type and one process status from lists handed in by the caller,
 * then returns both picks as an activity result. setupFilterFields reads the RequestFilters and
 * the previous spinner indices from the launching intent, seeds the selected items, and wires two
 * spinners whose listeners keep each index and item in step. The apply button runs
 * setResultFilter, which packs those four values into a result intent and closes the screen.
 * setupFilterFields must run before setResultFilter, because the lateinit selections are only
 * assigned there.
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.model.RequestFilters
import com.lanvivik.appclicklas.network.bean.FilterStatus
import com.lanvivik.appclicklas.network.bean.FilterType
import com.lanvivik.appclicklas.utils.Utils
import com.lanvivik.appclicklas.view.adapter.FilterStatusSpinnerAdapter
import com.lanvivik.appclicklas.view.adapter.FilterTypeSpinnerAdapter
import kotlinx.android.synthetic.main.activity_request_filter.*

class RequestFilterActivity : ToolbarActivity() {

    // Each lateinit field holds the list item at the matching spinner index, and is first assigned
    // in setupFilterFields.
    private lateinit var processTypeSelected: FilterType
    private lateinit var processStatusSelected: FilterStatus
    // Both indices stay 0 when the intent lacks their keys, because Bundle.getInt returns 0 for a
    // missing key, so the first list item is then preselected.
    private var spinnerTypeIndex: Int = 0
    private var spinnerStatusIndex: Int = 0


    // Keys shared with the calling screen: FILTER_LIST carries the input lists, and the index keys
    // are read on launch and written back on apply.
    companion object {
        const val FILTER_LIST = "FILTER_LIST"
        const val SPINNER_TYPE_INDEX = "SPINNER_TYPE_INDEX"
        const val SPINNER_STATUS_INDEX = "SPINNER_STATUS_INDEX"
        const val PROCESS_TYPE_SELECTED = "PROCESS_TYPE_SELECTED"
        const val PROCESS_STATUS_SELECTED = "PROCESS_STATUS_SELECTED"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_filter)
        initToolbar()
        textViewToolbar.text = getString(R.string.filter)

        setupFilterFields()

        applyFilterButton.setOnClickListener {
            setResultFilter()
        }

        Utils.setPushDownAnimation(applyFilterButton)
    }

    private fun setupFilterFields() {
        // The non-null cast throws if the extras or the FILTER_LIST entry are missing, so callers
        // must always pass the filters.
        val filters = intent.extras?.getSerializable(FILTER_LIST) as RequestFilters
        intent.extras?.let {
            spinnerTypeIndex = it.getInt(SPINNER_TYPE_INDEX)
            spinnerStatusIndex = it.getInt(SPINNER_STATUS_INDEX)
        }

        // Both lists must be non-null and the incoming indices in range; for example, index 3 with
        // a two-item list throws IndexOutOfBoundsException.
        val filterTypeList = filters.processTypeFilters!!
        val filterStatusList = filters.processStatusFilters!!
        processTypeSelected = filterTypeList[spinnerTypeIndex]
        processStatusSelected = filterStatusList[spinnerStatusIndex]

        processSpinner.adapter = FilterTypeSpinnerAdapter(this, filterTypeList)
        // The selection is set before the listener is attached; if an initial selection callback
        // is delivered, it only writes back the same index and item.
        processSpinner.setSelection(spinnerTypeIndex)
        processSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                // Index and item are updated together so the returned pair always matches.
                spinnerTypeIndex = position
                processTypeSelected = filterTypeList[position]
            }
        }


        statusSpinner.adapter = FilterStatusSpinnerAdapter(this, filterStatusList)
        statusSpinner.setSelection(spinnerStatusIndex)
        statusSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                spinnerStatusIndex = position
                processStatusSelected = filterStatusList[position]
            }
        }
    }

    private fun setResultFilter() {
        val intent = Intent()
        // FilterType and FilterStatus go in as extras, which compiles only if they are
        // Serializable or Parcelable.
        intent.putExtra(SPINNER_TYPE_INDEX, spinnerTypeIndex)
        intent.putExtra(SPINNER_STATUS_INDEX, spinnerStatusIndex)
        intent.putExtra(PROCESS_TYPE_SELECTED, processTypeSelected)
        intent.putExtra(PROCESS_STATUS_SELECTED, processStatusSelected)

        // Indices and selected items travel together so the next launch can pass the indices back.
        setResult(RequestApprovalActivity.FILTER_RESULT, intent)

        // The result is set before this call finishes the activity, so the caller receives it.
        onBackPressed()
    }
}
