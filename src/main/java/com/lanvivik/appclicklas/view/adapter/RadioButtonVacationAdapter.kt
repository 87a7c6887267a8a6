/*
 * Shows a list of day counts as a single-choice radio list and reports the chosen count to a
 * listener. selectedOption holds the position of the checked row and is shared by every holder. A
 * click on the radio button or on the row goes through onClickOption, which rebinds all rows so
 * that only one stays checked.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R

class RadioButtonVacationAdapter(
    val context: Context,
    private val radioOptions: List<Int>,
    private val listener: OnDayOptionSelectListener
) : RecyclerView.Adapter<RadioButtonVacationAdapter.ViewHolder>() {

    /**
     * Position, not day count; starting at 0 shows the first row checked before any click, without
     * telling the listener.
     */
    private var selectedOption: Int? = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_radio_day, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return radioOptions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(radioOptions[position], position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(dayOption: Int, position: Int) {

            itemView.findViewById<TextView>(R.id.radioText).text = "$dayOption dias"
            // Recomputed on every bind, so a recycled row never keeps a stale check.
            itemView.findViewById<RadioButton>(R.id.radioButton).isChecked = (selectedOption == position)

            itemView.findViewById<RadioButton>(R.id.radioButton).setOnClickListener {
                onClickOption(position, dayOption)
            }

            itemView.setOnClickListener {
                onClickOption(position, dayOption)
            }
        }

        fun onClickOption(position: Int, dayOption: Int) {
            // Clicking the row that is already selected does nothing; otherwise the listener hears
            // the day count before the selection moves.
            if (selectedOption != position) {
                listener.optionSelected(dayOption)
                    selectedOption = position
                // Rebinding every row clears the check on the previously selected one.
                notifyDataSetChanged()
            }

        }
    }

    interface OnDayOptionSelectListener {
        fun optionSelected(dayOption: Int)
    }

}
