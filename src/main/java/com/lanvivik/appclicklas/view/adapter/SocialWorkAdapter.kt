/*
 * Shows a list of dependents in a RecyclerView, one item_family_socialwork row each, with only the
 * name filled in. The adapter reads the list it was given by index and never changes it, so the
 * row count follows the list's current size.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Dependent

class SocialWorkAdapter(private val context: Context, private val dependents: ArrayList<Dependent>) :
RecyclerView.Adapter<SocialWorkAdapter.ViewHolder>(){

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textViewName: TextView = itemView.findViewById(R.id.textViewNameFamilySocialWork)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBoxItemFamilySocialWork)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialWorkAdapter.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_family_socialwork, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = dependents.size

    override fun onBindViewHolder(holder: SocialWorkAdapter.ViewHolder, position: Int) {
        val dependent = dependents[position]
        holder.textViewName.text = dependent.name
        // The row layout has a checkbox, but it is hidden on every bind, so no row shows it and no
        // selection can be made here.
        holder.checkBox.visibility = View.GONE
    }

}
