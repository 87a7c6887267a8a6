/*
 * Supplies spinner rows that each show a FilterType tpsName, built the same way as the status
 * spinner adapter, with a holder kept in each row's tag.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.FilterType

class FilterTypeSpinnerAdapter (
    val context: Context,
    private var listItems: List<FilterType>
) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row: View?
        val holder: FilterTypeSpinnerAdapter.ItemRowHolder

        // Only a newly inflated row creates a holder and stores it in the tag, so a reused
        // convertView must already carry one or the cast fails.
        if (convertView == null) {
            row = mInflater.inflate(R.layout.view_drop_down_spinner, parent, false)
            holder = ItemRowHolder(row!!)
            row.tag = holder
        } else {
            row = convertView
            holder = row.tag as FilterTypeSpinnerAdapter.ItemRowHolder
        }

        // Fixed row size for the drop-down entries
        val params = row.layoutParams
        // These pixel values are applied again on every call, including to reused rows.
        params.height = 115
        params.width = 1300
        row.layoutParams = params

        holder.label.text = listItems[position].tpsName
        return row
    }

    override fun getCount(): Int {
        return listItems.size
    }

    /**
     * Position is ignored here: getItem always gives null and getItemId always gives 0.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    inner class ItemRowHolder(row: View?) {
        val label: TextView

        init {
            label = row?.findViewById(R.id.txtDropDownLabel) as TextView
        }
    }
}
