/*
 * Lists subareas by descriptionSRH and lets the user toggle each one, drawing a selected row in
 * the buttons colour with linearLayout shown. Selection lives in each item's isSelect flag and is
 * mirrored into the shared BadgePresenter.listSendSubareas. That list gains the item on select and
 * loses the entry with the same codeSRH on deselect. Each tap also publishes the list to
 * ListWorkCenterPresenter.list and rewrites the badge counter in the host activity. Every bind
 * hands the list to ListWorkCenterActivity.subareasList. Removal and the counter dereference
 * listSendSubareas with !!, so it must be set before the first tap.
 */
package com.lanvivik.appclicklas.view.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.ListWorkCenterContract
import com.lanvivik.appclicklas.network.bean.Subareas
import com.lanvivik.appclicklas.presenter.BadgePresenter
import com.lanvivik.appclicklas.presenter.ListWorkCenterPresenter
import com.lanvivik.appclicklas.view.ListWorkCenterActivity

class SubareasListAdapter(private val activity: Activity, var list: List<Subareas>, private val viewV: ListWorkCenterContract.View?) : RecyclerView.Adapter<SubareasListAdapter.ViewHolder>() {

    private val context: Context = this.activity.applicationContext
    /**
     * Matches on codeSRH rather than on the same object, and stops after the first match, so one
     * tap removes only one entry even if the code appears twice.
     */
    private fun removeFromList(subareas: Subareas) {
        for (subarea in BadgePresenter.listSendSubareas!!) {
            if (subarea.codeSRH == subareas.codeSRH) {
                BadgePresenter.listSendSubareas?.remove(subarea)
                break
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var srhDescription: TextView? = itemView.findViewById(R.id.textViewWorkCenterName)
        var linearLayout: LinearLayout? = itemView.findViewById(R.id.linearLayout2)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_work_center, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SubareasListAdapter.ViewHolder, position: Int) {
        val subareas = this.list[position]
        holder.srhDescription?.text = subareas.descriptionSRH
        // Resets the row to the unselected look first, because a recycled holder may still show
        // the previous item's selected state.
        holder.linearLayout?.visibility = View.INVISIBLE
        holder.srhDescription?.setTextColor(ContextCompat.getColor(this.activity, R.color.textColor))
        holder.linearLayout?.visibility = View.INVISIBLE
        if(subareas.isSelect){
            holder.linearLayout?.visibility = View.VISIBLE
            holder.srhDescription?.setTextColor(ContextCompat.getColor(this.activity, R.color.buttons))
            holder.linearLayout?.visibility = View.VISIBLE
        }
        // The listener captures this item and its position at bind time; each tap flips the flag,
        // then sets the colour, visibility and shared list to match the new state.
        holder.itemView.setOnClickListener {
            subareas.isSelect = !subareas.isSelect
            ListWorkCenterPresenter.list = list
            if(subareas.isSelect){
                holder.srhDescription?.setTextColor(ContextCompat.getColor(activity, R.color.buttons))
                holder.linearLayout?.visibility = View.VISIBLE
                BadgePresenter.listSendSubareas?.add(subareas)
            } else {
                holder.srhDescription?.setTextColor(ContextCompat.getColor(activity, R.color.textColor))
                holder.linearLayout?.visibility = View.INVISIBLE
                removeFromList(subareas)
            }
            (list as MutableList<Subareas>).set(position, subareas)
            val qtdArea = activity.findViewById<TextView>(R.id.textviewCountSolicitationBadge)
            val qtdCountArea = BadgePresenter.listSendSubareas?.size
            // The badge shows how many subareas are queued; selecting two rows and then clearing
            // one leaves "1".
            qtdArea.text = qtdCountArea!!.toString()
        }
        ListWorkCenterActivity.subareasList = list as ArrayList<Subareas>
    }
}
