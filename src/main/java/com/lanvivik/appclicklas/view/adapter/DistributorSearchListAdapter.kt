/*
 * Lists distributors by name as single-line text rows and passes the tapped Distributor to the
 * DistributorSearchListListener. Each bind replaces the click handler, so a recycled row reports
 * the item it now shows.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Distributor

class DistributorSearchListAdapter(
    private val context: Context,
    private val distributors: ArrayList<Distributor>,
    private val itemClickListener: DistributorSearchListListener
) : RecyclerView.Adapter<DistributorSearchListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_simpletext,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = distributors.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = distributors[position]
        holder.textView.text = item.name
        holder.itemView.setOnClickListener {
            itemClickListener.onClick(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById gives a platform type here, so a layout without this id only fails when
         * onBindViewHolder sets the text.
         */
        val textView = itemView.findViewById<TextView>(R.id.textViewItemSimpleText)
    }

    interface DistributorSearchListListener {
        fun onClick(distributor: Distributor)
    }
}
