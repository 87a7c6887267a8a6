/*
 * Binds approval requests to cards showing id, type, employee, approvers, a reformatted date, and
 * a status icon and label chosen by a one-letter code. The adapter owns its list: addItems appends
 * to it, clearAllItens empties it, and setItemCancel marks one entry as "C" and redraws only that
 * row. Card taps and the cancel entry of each row's popup menu are passed to a
 * RequestApprovalListener with the item and its current adapter position. The options menu is
 * visible only for items whose canCancel is true.
 */
package com.lanvivik.appclicklas.view.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.RequestApproval

class RequestApprovalAdapter(
    val activity: Activity,
    val context: Context,
    val listener: RequestApprovalListener
) :
    RecyclerView.Adapter<RequestApprovalAdapter.ViewHolder>() {

    /**
     * Starts empty; isEmpty and getItemCount both read its size.
     */
    private val infos = mutableListOf<RequestApproval>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_request_approval, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return infos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(infos[position])
    }

    /**
     * Appends without replacing, so adding the same requests twice shows them twice.
     */
    fun addItems(requestApprovals: List<RequestApproval>) {
        infos.addAll(requestApprovals)
        notifyDataSetChanged()
    }

    /**
     * The index must lie within infos or the list access throws; once status is "C", bind shows
     * the canceled icon and label.
     */
    fun setItemCancel(index: Int) {
        infos[index].status = "C"
        notifyItemChanged(index)
    }

    fun clearAllItens() {
        infos.clear()
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = itemCount == 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val processId = itemView.findViewById<TextView>(R.id.processId)
        private val optionsMenu = itemView.findViewById<TextView>(R.id.optionsMenu)
        private val processValue = itemView.findViewById<TextView>(R.id.processValue)
        private val employeeValue = itemView.findViewById<TextView>(R.id.employeeValue)
        private val dateValue = itemView.findViewById<TextView>(R.id.dateValue)
        private val statusValue = itemView.findViewById<TextView>(R.id.statusValue)
        private val cardApproval = itemView.findViewById<CardView>(R.id.cardApproval)
        private val approverValue = itemView.findViewById<TextView>(R.id.approverValue)

        fun bind(requestApproval: RequestApproval) {
            processId.text = "# " + requestApproval.id
            processValue.text = requestApproval.type
            employeeValue.text = requestApproval.employeeName
            dateValue.text = setMaskDate(requestApproval.date)
            approverValue.text = requestApproval.approvers

            // A recycled holder may have hidden the status icon for an unknown status
            itemView.findViewById<ImageView>(R.id.imageViewStatus).visibility = View.VISIBLE

            // The codes "S", "A" and "O" share one drawable and differ only in the label text.
            when (requestApproval.status) {
                "X" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1237))
                    }
                    statusValue.text = activity.getString(R.string.without_approvers)
                }
                "S" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1242))
                    }
                    statusValue.text = activity.getString(R.string.approved_pending)
                }
                "A" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1242))
                    }
                    statusValue.text = activity.getString(R.string.approved)
                }
                "R" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1239))
                    }
                    statusValue.text = activity.getString(R.string.disapproved)
                }
                "C" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1240))
                    }
                    statusValue.text = activity.getString(R.string.canceled)
                }
                "E" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1238))
                    }
                    statusValue.text = activity.getString(R.string.pbs_analysis)
                }
                "O" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1242))
                    }
                    statusValue.text = activity.getString(R.string.approved_processed)
                }
                "P" -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        setImageDrawable(activity.getDrawable(R.drawable.ic_grupo_1241))
                    }
                    statusValue.text = activity.getString(R.string.pending_request)
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.imageViewStatus).apply {
                        visibility = View.GONE
                    }
                    // An unrecognised code is shown as its raw text with the icon hidden.
                    statusValue.text = requestApproval.status
                }
            }

            optionsMenu.setOnClickListener {
                createPopup(requestApproval)
            }

            cardApproval.setOnClickListener {
                // adapterPosition is read at click time, so it reflects moves made since bind; it
                // is RecyclerView.NO_POSITION if the row is no longer in the adapter.
                listener.onClickItem(requestApproval, adapterPosition)
            }

            // Both branches are needed because holders are recycled; INVISIBLE keeps the menu's
            // space in the layout.
            if(!requestApproval.canCancel) {
                optionsMenu.visibility = View.INVISIBLE
            } else {
                optionsMenu.visibility = View.VISIBLE
            }
        }

        // Turns "year-month-day[ time]" into "day/month/year"
        private fun setMaskDate(date: String): String {
            // The first dash part (year) and second (month) are joined as "month/year", then the
            // third part, cut at its first space, is prefixed as the day. Fewer than three dash
            // parts make the index access throw.
            return date.split("-")[0].let {
                date.split("-")[1] + "/" + it
            }.let { newDate ->
                date.split("-")[2].split(" ")[0].let {
                    "$it/$newDate"
                }
            }
        }

        /**
         * A new popup is built on every tap, anchored to the options text view.
         */
        fun createPopup(requestApproval: RequestApproval) {
            val popup = PopupMenu(context, optionsMenu)
            popup.inflate(R.menu.cancel_menu)
            popup.setOnMenuItemClickListener {
                if (it.itemId == R.id.cancelRequest) {
                    // The position is read when the menu item is chosen, not when the popup
                    // opened.
                    listener.onClickCancel(requestApproval, adapterPosition)
                }
                false
            }
            popup.show()
        }
    }

    /**
     * The index passed to onClickCancel can be given back to setItemCancel to mark that row
     * canceled.
     */
    interface RequestApprovalListener {
        fun onClickCancel(requestApproval: RequestApproval, index: Int)
        fun onClickItem(requestApproval: RequestApproval, index: Int)
    }
}
