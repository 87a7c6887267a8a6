/*
 * Lists dependents with a checkbox each and keeps the checked ones in the adapter's
 * dependentsSelected list. Binding restores each checkbox from that list. Every tap updates the
 * list and then hands the whole of it to the EditSocialWorkListener.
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

class EditSocialWorkAdapter(
    private val context: Context,
    private val dependents: ArrayList<Dependent>,
    private val itemClickListener: EditSocialWorkListener
) :
    RecyclerView.Adapter<EditSocialWorkAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_family_socialwork,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = dependents.size

    /**
     * This list holds the selection while scrolling, since row views are recycled and cannot keep
     * it themselves. The listener gets this same list instance on each tap, not a copy.
     */
    private val dependentsSelected: ArrayList<Dependent> = arrayListOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dependents[position]
        holder.textViewName.text = item.name
        holder.checkBox.isChecked = dependentsSelected.contains(item)
        holder.checkBox.setOnClickListener {
            // A CheckBox has already toggled when its click listener runs, so isChecked is the new
            // state: checking adds the item and unchecking removes it.
            if (holder.checkBox.isChecked) {
                dependentsSelected.add(item)
            } else {
                dependentsSelected.remove(item)
            }
            itemClickListener.onClick(dependentsSelected)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewName = itemView.findViewById<TextView>(R.id.textViewNameFamilySocialWork)
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkBoxItemFamilySocialWork)
    }

    interface EditSocialWorkListener {
        fun onClick(dependents : ArrayList<Dependent>)
    }
}
