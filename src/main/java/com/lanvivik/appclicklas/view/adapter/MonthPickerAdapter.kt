/*
 * Fills a month picker, shown inside an AlertDialog, with rows for one given year. Each bind first
 * resets the row's background and text colour. It then either locks the row, when the year is the
 * current one and the month is already past, or wires a click through setupClick. A click reports
 * the month id, the year and the target EditText to MonthPickerClickListener and then dismisses
 * the dialog. The current month and year are read once, when the adapter is built.
 */
package com.lanvivik.appclicklas.view.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.model.MonthModel

import java.text.SimpleDateFormat
import java.util.Date

class MonthPickerAdapter(
    private val activity: Activity,
    private val months: ArrayList<MonthModel>,
    private val year: String,
    private val editText: EditText,
    private val alert: AlertDialog,
    private val itemClickListener: MonthPickerClickListener)
    : RecyclerView.Adapter<MonthPickerAdapter.ViewHolder>() {

    /**
     * Both values are strings. year is matched against currentYear by string equality, so it must
     * use the same four-digit form to count as the current year.
     */
    private val currentMonth = SimpleDateFormat("MM").format(Date(System.currentTimeMillis()))
    private val currentYear = SimpleDateFormat("yyyy").format(Date(System.currentTimeMillis()))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthPickerAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_month, parent, false))
    }

    override fun getItemCount(): Int = months.size

    override fun onBindViewHolder(holder: MonthPickerAdapter.ViewHolder, position: Int) {
        val month = months[position]

        holder.textViewMonth.text = month.month
        // Rows are recycled, so the look a past month gave this row is undone first
        holder.itemView.background = null
        holder.textViewMonth.setTextColor(holder.textColors)

        // In the current year, months already past are shown disabled and get no click
        if (year == currentYear) {
            // Both sides go through toInt, so a monthId of "3" against a current month of "05"
            // compares as 3 < 5. A monthId that is not numeric makes toInt throw
            // NumberFormatException.
            if (month.monthId.toInt() < currentMonth.toInt()) {
                // Clears the listener a recycled row got from an earlier bind.
                holder.textViewMonth.isClickable = false
                holder.itemView.setOnClickListener(null)
                // Below API M the row still gets no click but keeps its default colours, because
                // Context.getColor needs API M.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.itemView.setBackgroundColor(activity.getColor(R.color.lineColor))
                    holder.textViewMonth.setTextColor(activity.getColor(R.color.colorPrimaryDark))
                }
            } else {
                setupClick(holder, month)
            }
        } else {
            setupClick(holder, month)
        }

    }

    /**
     * Setting a new listener replaces any earlier one on the recycled row, so the click reports
     * the month bound now.
     */
    private fun setupClick(holder: ViewHolder, month: MonthModel) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                itemClickListener.onClickMonth(month.monthId, year, editText)
                alert.dismiss()
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewMonth: TextView = itemView.findViewById(R.id.textViewItemMonth)
        /**
         * Read from the freshly inflated view before any bind recolours it, so it holds the
         * layout's default colours that onBindViewHolder restores.
         */
        val textColors: ColorStateList = textViewMonth.textColors
    }

    /**
     * The EditText is handed back so the receiver can write the chosen month and year into it.
     */
    interface MonthPickerClickListener {
        fun onClickMonth(month: String, year: String, editText: EditText)
    }
}
