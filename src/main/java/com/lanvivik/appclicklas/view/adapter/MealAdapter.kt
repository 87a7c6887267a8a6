/*
 * Shows meals in a RecyclerView, one item_meal row per entry of the list it is given.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its five text views once per row.
 * onBindViewHolder fills those views from the Meal at that position, splitting its date into a
 * date part and a time part. The list is kept by reference, so later changes to it only appear
 * once the owner notifies the adapter.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.Meal
import com.lanvivik.appclicklas.utils.ConvertDate

class MealAdapter(private val context: Context, private val meals: ArrayList<Meal>)
    : RecyclerView.Adapter<MealAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meal, parent, false))
    }

    override fun getItemCount(): Int = meals.size

    override fun onBindViewHolder(holder: MealAdapter.ViewHolder, position: Int) {
        val meal = meals[position]

        // meal.date must contain a space between the date and the time, so a value "A B" gives
        // year = "A" and time = "B". With no space, date[1] throws IndexOutOfBoundsException, and
        // anything after a second space is dropped.
        val date = meal.date.split(" ")
        val year = date[0]
        val time = date[1]

        holder.textViewDate.text = ConvertDate().serverToDefault(year)
        holder.textViewTime.text = time

        holder.textViewMenu.text = meal.menu
        holder.textViewDescription.text = meal.description
        // Only dots are swapped, so "12.50" displays as "12,50" and a price without a dot is shown
        // unchanged.
        holder.textViewPrice.text = meal.price.replace(".", ",")
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewDate: TextView = itemView.findViewById(R.id.textViewDateItemMeal)
        val textViewTime: TextView = itemView.findViewById(R.id.textViewTimeItemMeal)
        val textViewMenu: TextView = itemView.findViewById(R.id.textViewMenuItemMeal)
        val textViewDescription: TextView = itemView.findViewById(R.id.textViewDescriptionMenuItemMeal)
        val textViewPrice: TextView = itemView.findViewById(R.id.textViewPriceItemMeal)
    }

}
