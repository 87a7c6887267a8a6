/*
 * Shows a user's documents as clickable rows with name, number, category and expiry date, and
 * forwards the tapped DocumentResponse to the DocumentListener. The displayed name comes from the
 * document type code. The expiry date is passed through ConvertDate before it is shown.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.DocumentResponse
import com.lanvivik.appclicklas.utils.ConvertDate

class DocumentsUserAdapter(
    private val context: Context,
    private val documents: ArrayList<DocumentResponse>,
    private val itemClickListener: DocumentListener
) :
    RecyclerView.Adapter<DocumentsUserAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_other_documents,
                parent,
                false
            )
        )


    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = documents[position]
        // Only type code "06" has a display name, the driving-licence string. Any other code
        // clears the name, so a recycled row does not keep an earlier label.
        when (item.documentType) {
            "06" -> holder.documentName.text =
                context.getString(R.string.carnet_conducir)
            else -> holder.documentName.text = ""
        }
        holder.documentNumber.text = item.documentNumber
        holder.expireDate.text = ConvertDate().serverToDefault(item.expireDate)
        holder.category.text = item.category
        holder.itemView.setOnClickListener {
            itemClickListener.onClick(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing view id fail when the holder is created rather than later during
         * binding.
         */
        val documentName = itemView.findViewById<TextView>(R.id.textViewItemNameDocument)!!
        val documentNumber = itemView.findViewById<TextView>(R.id.textViewItemNumberDocument)!!
        val category = itemView.findViewById<TextView>(R.id.textViewItemTypeDocument)!!
        val expireDate = itemView.findViewById<TextView>(R.id.textViewItemDateDocument)!!
    }

    interface DocumentListener {
        fun onClick(document: DocumentResponse)
    }
}
