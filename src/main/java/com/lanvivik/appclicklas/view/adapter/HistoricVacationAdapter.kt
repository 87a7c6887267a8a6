/*
 * Lists vacation history, one row per Historic, showing start, end and day count. bind reformats
 * the start and end strings from dash-separated year-month-day order into slash-separated
 * day/month/year.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Historic

class HistoricVacationAdapter(val context: Context, private val historics: ArrayList<Historic>) :
    RecyclerView.Adapter<HistoricVacationAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_historic_vacation, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return historics.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val historic = historics[position]
        holder.bind(historic)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val startValue: TextView = itemView.findViewById(R.id.startValue)
        private val endValue: TextView = itemView.findViewById(R.id.endValue)
        private val daysValue: TextView = itemView.findViewById(R.id.daysValue)

        /**
         * A null from or until skips setMaskDate, and the TextView gets null text.
         */
        fun bind(historic: Historic) {
            startValue.text = historic.from?.let { setMaskDate(it) }
            endValue.text = historic.until?.let { setMaskDate(it) }
            daysValue.text = "${historic.days}"
        }

        /**
         * Parts [a, b, c] become "c/b/a". The string must split into at least three parts, or
         * indexing list[2] throws.
         */
        private fun setMaskDate(dateString: String): String {
            val list = dateString.split('-')
            return "${list[2]}/${list[1]}/${list[0]}"
        }
    }

}
