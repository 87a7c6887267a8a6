/*
 * Binds a file row by showing the label. A tap on the download area passes the item's valueId to
 * the listener supplied by the caller.
 */
package com.lanvivik.appclicklas.view.viewholders

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo

class FileViewHolderApprovalInfo(itemView: View) : ApprovalInfoBaseViewHolder(itemView) {


    private val titleFile : TextView = itemView.findViewById(R.id.titleFile)
    private val downloadButton : LinearLayout = itemView.findViewById(R.id.downloadButton)

    override fun bind(context: Context, item: ApprovalsInfo, listener : DownloadListener) {

        titleFile.text = item.label
        // The click handler is replaced on every bind, so a recycled row always downloads the item
        // it currently shows.
        downloadButton.setOnClickListener { listener.downloadItem(item.valueId)}
    }

    /**
     * The string passed to downloadItem is the item's valueId.
     */
    interface DownloadListener{
        fun downloadItem(url : String)
    }

}
