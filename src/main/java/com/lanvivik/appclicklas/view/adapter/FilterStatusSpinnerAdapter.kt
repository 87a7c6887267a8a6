/*
 * Supplies spinner rows that each show a FilterStatus translate text, reusing rows through a
 * holder kept in the view's tag.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.FilterStatus

class FilterStatusSpinnerAdapter(
    val context: Context,
    var listItems: List<FilterStatus>
) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row: View?
        val holder: ItemRowHolder

        // A fresh row gets a new holder stored in its tag, while a recycled row hands its holder
        // back, so findViewById runs once per row.
        if (convertView == null) {
            row = mInflater.inflate(R.layout.view_drop_down_spinner, parent, false)
            holder = ItemRowHolder(row!!)
            row.tag = holder
        } else {
            row = convertView
            holder = row.tag as ItemRowHolder
        }

        // Fixed row size for the drop-down entries
        val params = row.layoutParams
        // LayoutParams values are pixels, so this size does not scale with screen density.
        params.height = 115
        params.width = 1300
        row.layoutParams = params

        holder.label.text = listItems[position].translate
        return row
    }

    override fun getCount(): Int {
        return listItems.size
    }

    /**
     * Both methods return fixed values whatever the position, so callers cannot read items or ids
     * through the adapter.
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
