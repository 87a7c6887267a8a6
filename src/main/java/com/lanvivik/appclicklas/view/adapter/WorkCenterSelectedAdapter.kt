/*
 * Shows a read-only list of subareas, one item_work_center row each, with only descriptionSRH
 * filled in. SubareasListAdapter uses the same row layout, but this adapter sets no click handling
 * or selection styling, so rows keep the layout's default look.
 */
package com.lanvivik.appclicklas.view.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Subareas

class WorkCenterSelectedAdapter(private val activity: Activity, var list: List<Subareas>) : RecyclerView.Adapter<WorkCenterSelectedAdapter.ViewHolder>() {

    /**
     * Rows are inflated through the application context taken from the activity.
     */
    private val context: Context = this.activity.applicationContext
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.textViewWorkCenterName)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_work_center, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: WorkCenterSelectedAdapter.ViewHolder, position: Int) {
        val subareas = this.list[position]
        holder.name.text = subareas.descriptionSRH
    }
}
