package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.utils.Utils
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Read-only list of pending vacations, each shown as a start and end date pair.
 */
class PendingVacationAdapter(
    private val context: Context,
    private val pendingList: List<DatesStartStatus>
) :
    RecyclerView.Adapter<PendingVacationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_pending_vacation, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pendingList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(pendingList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val startDate = itemView.findViewById<TextView>(R.id.startDate)
        private val endDate = itemView.findViewById<TextView>(R.id.endDate)

        fun bind(datesStartStatus: DatesStartStatus) {
            startDate.text = datesStartStatus.start?.let { Utils.formatDate(it) }
            // The end date goes through two conversions, from text to date and back to text,
            // before formatDate formats it for display; without a start neither date is shown.
            endDate.text = datesStartStatus.start?.let { Utils.formatDate(calculateEndDate(datesStartStatus)) }
        }

        // Last day of the vacation: the start day counts as the first day
        private fun calculateEndDate(datesStartStatus: DatesStartStatus): String {
            val calendar = GregorianCalendar()
            // Throws if start is null; bind calls it only when a start is present.
            calendar.time = ConvertDate().convertStringToDate(datesStartStatus.start!!)
            // Adds days - 1 because the start day is day one: start on the 10th with 5 days gives
            // an end on the 14th. Throws if days is null, and days of 0 moves the end to the day
            // before start.
            calendar.add(Calendar.DAY_OF_MONTH,datesStartStatus.days!!.toInt() - 1)
            return ConvertDate().convertDateToString(Date(calendar.timeInMillis))
        }
    }
}
