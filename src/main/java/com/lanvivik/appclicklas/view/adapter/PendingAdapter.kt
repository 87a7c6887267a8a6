/*
 * Lists pending approval requests as cards and routes user actions on them to an ApprovalListener.
 * The adapter owns its list, which starts empty: addItems appends to it, removeItem drops one
 * position with a removal animation, and clearAllItens empties it. Each ViewHolder shows a
 * request's id, type, names and reformatted date. Tapping the card calls onClickItem, while the
 * options view opens a popup whose two entries call onClickApproval or onClickReprove. The options
 * view is hidden when showActionInApprovalList is false.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.PendingApproval

class PendingAdapter(val context: Context, val listener: ApprovalListener) : RecyclerView.Adapter<PendingAdapter.ViewHolder>(){

    /**
     * Private and changed only through the methods below, each of which notifies the RecyclerView
     * after changing it.
     */
    private val infos = mutableListOf<PendingApproval>();

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_admin_approval, parent, false)
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return infos.size;
    }

    override fun onBindViewHolder(holder: PendingAdapter.ViewHolder, position: Int) {
        return holder.bind(infos[position]);
    }

    fun addItems(pendingApprovals: List<PendingApproval>) {
        infos.addAll(pendingApprovals);
        notifyDataSetChanged();
    }

    /**
     * index must lie in 0 until size, or removeAt throws IndexOutOfBoundsException.
     * notifyItemRemoved shifts the later rows, so their adapterPosition values drop by one.
     */
    fun removeItem(index : Int) {
        infos.removeAt(index);
        notifyItemRemoved(index);
    }

    fun clearAllItens(){
        infos.clear()
        notifyDataSetChanged();
    }

    fun isEmpty() = itemCount == 0;

    /**
     * Declared inner so it can reach the adapter's context and listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        private val processId = itemView.findViewById<TextView>(R.id.processId)
        private val optionsMenu = itemView.findViewById<TextView>(R.id.optionsMenu)
        private val processValue = itemView.findViewById<TextView>(R.id.processValue)
        private val employeeValue = itemView.findViewById<TextView>(R.id.employeeValue)
        private val dateValue = itemView.findViewById<TextView>(R.id.dateValue)
        private val applicantValue = itemView.findViewById<TextView>(R.id.applicantValue)
        private val cardApproval = itemView.findViewById<CardView>(R.id.cardApproval)

        fun bind(pendingApproval: PendingApproval) {

            // The id is appended after "#", so id 42 shows "#42".
            processId.text = "#".plus(pendingApproval.id);
            processValue.text = pendingApproval.type;
            employeeValue.text = pendingApproval.employeeName;
            dateValue.text = setMaskDate(pendingApproval.date);
            applicantValue.text = pendingApproval.requesterId;

            optionsMenu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    createPopup(pendingApproval);
                }
            })

            cardApproval.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // adapterPosition is read when the click happens, not at bind time, so after
                    // earlier rows are removed it still gives this row's current index. While the
                    // row itself is being removed it is NO_POSITION, which is -1.
                    listener.onClickItem(pendingApproval, adapterPosition);
                }
            })

            // Both branches set visibility because holders are reused, and a value left over from
            // an earlier bind would otherwise stay.
            if (!pendingApproval.showActionInApprovalList) optionsMenu.visibility = View.GONE
            else optionsMenu.visibility = View.VISIBLE;
        }

        // Reorders a dash-separated date (year-month-day, optionally followed by a time) into day/month/year
        private fun setMaskDate(date: String): String {
            // With fewer than three dash-separated parts, parts[2] throws
            // IndexOutOfBoundsException, so for example "a-b-c d" becomes "c/b/a".
            var parts = date.split("-")
            return parts[2].split(" ")[0] + "/" + parts[1] + "/" + parts[0]
        }

        fun createPopup(pendingApproval: PendingApproval) {

            // The popup is anchored to the options view so it opens next to it.
            val popup = PopupMenu(context, optionsMenu)
            popup.inflate(R.menu.pending_action_menu)

            popup.setOnMenuItemClickListener(object: PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    // item is nullable, so a null item falls through to else and triggers no
                    // listener call.
                    return when (item?.itemId) {
                        R.id.approved -> {
                            listener.onClickApproval(pendingApproval, adapterPosition);
                            false;
                        }

                        R.id.repproved -> {
                            listener.onClickReprove(pendingApproval, adapterPosition)
                            false;
                        }

                        else -> false
                    }
                }

            })

            popup.show();
        }

    }

    /**
     * Every index passed here is the row's adapterPosition at the time of the click, which a
     * caller can hand to removeItem.
     */
    interface ApprovalListener {
        fun onClickApproval(pendingApproval: PendingApproval, index : Int);
        fun onClickReprove(pendingApproval: PendingApproval, index: Int);
        fun onClickItem(pendingApproval: PendingApproval, index: Int);
    }

}
