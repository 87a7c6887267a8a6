/*
 * Renders menu entries as clickable cards, each with an icon and a name, and reports the tapped
 * Menu to the CardMenuListener given at construction. The icon is chosen at bind time by matching
 * the entry's id against the MenuEnum constants.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu

class CardMenuAdapter(
    private val context: Context,
    private val menus: List<Menu>,
    private val listener: CardMenuListener
) : RecyclerView.Adapter<CardMenuAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_card_menu, parent, false)
        )


    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = menus[position]
        // This fallback icon is used when no MenuEnum constant has the entry's id. The loop does
        // not stop early, so if several constants share an id the last one wins.
        var res: Int = R.mipmap.grupo1137
        MenuEnum.values().forEach {
            if (it.id == item.id) {
                res = it.iconRes
            }
        }
        // img
        Glide.with(context).load(res).into(holder.icon)
        holder.title.text = item.name
        // The listener is set again on every bind, so a recycled card reports the item it now
        // shows.
        holder.itemView.setOnClickListener {
            listener.onClick(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.imageViewCardMenu)
        val title: TextView = itemView.findViewById(R.id.textViewCardMenu)
    }

    interface CardMenuListener {
        fun onClick(menu: Menu)
    }
}
