/*
 * Shows a list of Approvers in a RecyclerView, one item_approvers row per entry. The inner
 * ViewHolder looks up its five text views once. onBindViewHolder then hands the entry at each
 * position to bind. bind copies approver, group, status and comment as they are, and reformats the
 * date through maskDate.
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
import com.lanvivik.appclicklas.network.bean.Approvers

class ApproversAdapter(
    val activity: Activity ,
    val context: Context,
    val approvers: List<Approvers>
) : RecyclerView.Adapter<ApproversAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_approvers, parent, false)
        return ViewHolder(itemView)

    }

    override fun getItemCount(): Int = approvers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = approvers[position]
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val approverValue: TextView  = itemView.findViewById(R.id.approverValue)
        private val profileValue: TextView = itemView.findViewById(R.id.profileValue)
        private val statusValue: TextView = itemView.findViewById(R.id.statusValue)
        private val commentValue: TextView = itemView.findViewById(R.id.commentValue)
        private val dateValue: TextView = itemView.findViewById(R.id.dateValue)

        fun bind(approvers: Approvers) {

            approverValue.text = approvers.approver
            profileValue.text = approvers.group
            statusValue.text = approvers.status
            commentValue.text = approvers.comment
            // A null date skips maskDate and leaves the field empty.
            dateValue.text = approvers.date?.let { maskDate(it) }

        }

        // Reorders the server date parts into day/month/year followed by the time part
        private fun maskDate(date: String): String {
            // Expects YYYY-MM-DD hh:mm:ss.fff. Splitting on dashes gives YYYY, MM and "DD
            // hh:mm:ss.fff", so the result is "DD/MM/YYYY  hh:mm:ss" with the part after the dot
            // dropped. A blank string gives an empty string.
            return if(date.isNotBlank()) {
                val initialDate = date.split("-")
                initialDate[2].split(" ")[0] + "/" +
                        initialDate[1] + "/" +
                        initialDate[0] + "  " + initialDate[2].split(" ")[1].split(".")[0]
            } else ""
        }
    }
}
