/*
 * Shows transport records in item_transport rows with date, bus, period, type and price. Each
 * field is copied from the Transport at that position on bind, and only the date and price are
 * changed for display.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Transport
import com.lanvivik.appclicklas.utils.ConvertDate

class TransportAdapter(private val context: Context, private val transports: ArrayList<Transport>) : RecyclerView.Adapter<TransportAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup is asserted non-null with !!, so a layout missing one of these ids fails
         * when the holder is created rather than later on bind.
         */
        val textViewDate: TextView = itemView.findViewById<TextView>(R.id.textViewDateItemTransport)!!
        val textViewBus: TextView = itemView.findViewById<TextView>(R.id.textViewBusItemTransport)!!
        val textViewPeriod: TextView = itemView.findViewById<TextView>(R.id.textViewTravelItemTransport)!!
        val textViewType: TextView = itemView.findViewById<TextView>(R.id.textViewAccreditationItemTransport)!!
        val textViewPrice: TextView = itemView.findViewById<TextView>(R.id.textViewValueItemTransport)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransportAdapter.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_transport, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = transports.size

    override fun onBindViewHolder(holder: TransportAdapter.ViewHolder, position: Int) {
        val transport = transports[position]
        // The date text comes from ConvertDate's transport formatter applied to dateI.
        holder.textViewDate.text = ConvertDate().convertDateTimeTransport(transport.dateI)
        holder.textViewBus.text = transport.car
        holder.textViewPeriod.text = transport.period
        holder.textViewType.text = transport.type

        // Every dot becomes a comma, so "12.5" reads "12,5" before the padding below.
        val price = transport.price.replace(".", ",")

        // Pads a price of one decimal with a trailing zero so it reads as two, e.g. "12,5" to
        // "12,50"; "100" and "12,25" stay as they are.
        holder.textViewPrice.text = if (price.substringAfter(",", "").length == 1) {
            price + "0"
        } else {
            price
        }
    }

}
