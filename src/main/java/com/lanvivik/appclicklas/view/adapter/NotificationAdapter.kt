/*
 * Shows notifications as single-text rows. Unread ones, those whose read_at is null, get a blue
 * background on API M and above. addData appends more notifications to the list the adapter holds
 * and makes the RecyclerView rebind its rows.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Notification

class NotificationAdapter(private val context: Context, private val notifications: ArrayList<Notification>)
    : RecyclerView.Adapter<NotificationAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_simpletext, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = notifications.size

    override fun onBindViewHolder(holder: NotificationAdapter.ViewHolder, position: Int) {
        val item = notifications[position]
        holder.textView.text = item.text

        // Read rows lose the highlight a recycled view may keep from an earlier unread row.
        if (item.read_at == null) {
            // Below API M no highlight is set, so unread rows look the same as read ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.itemView.setBackgroundColor(context.getColor(R.color.blue_notification))
            }
        } else {
            holder.itemView.background = null
        }
    }

    /**
     * The new entries are appended to the same ArrayList that was passed to the constructor, so
     * the caller's list grows too. notifyDataSetChanged then rebinds every row, which also covers
     * the appended range.
     */
    fun addData(notifications: ArrayList<Notification>) {
        val oldSize = this.notifications.size
        this.notifications.addAll(notifications)
        notifyItemRangeChanged(oldSize, this.notifications.size)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val textView : TextView = itemView.findViewById(R.id.textViewItemSimpleText)
    }
}
