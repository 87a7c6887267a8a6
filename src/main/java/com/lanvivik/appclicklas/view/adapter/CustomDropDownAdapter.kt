/*
 * Supplies spinner rows built from a list of strings. getView either creates a
 * view_drop_down_spinner row or reuses the one it is given, then sets its label from the list.
 * Each new row stores an ItemRowHolder in its tag, so reusing the row skips the view lookup.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.lanvivik.appclicklas.R

/**
 * The list must be non-null whenever getCount or getView runs, since both dereference it with !!.
 */
class CustomDropDownAdapter(
    val context: Context,
    private var listItemsTxt: ArrayList<String>?
) : BaseAdapter() {
    private val mInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemRowHolder

        if (convertView == null) {

            view = mInflater.inflate(R.layout.view_drop_down_spinner, parent, false)
            holder = ItemRowHolder(view)
            view.tag = holder
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            view = convertView
            holder = view.tag as ItemRowHolder
        }
        // Every row gets a fixed size of 110 by 1300 pixels, which replaces whatever the layout
        // declares.
        val layoutParams = view.layoutParams
        layoutParams.height = 110
        layoutParams.width = 1300
        view.layoutParams = layoutParams

        holder.label.text = listItemsTxt!![position]
        return view
    }

    private class ItemRowHolder(row: View?) {
        val label: TextView = row?.findViewById<TextView>(R.id.txtDropDownLabel) as TextView
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listItemsTxt!!.size
    }

}
