/*
 * Binds a block row by showing its label as a title and listing its options in an inner vertical
 * list. The inner list is driven by a new adapter that receives the same download listener.
 */
package com.lanvivik.appclicklas.view.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo
import com.lanvivik.appclicklas.view.adapter.ApprovalInfoAdapter

class BlockViewHolderApprovalInfo(itemView: View) : ApprovalInfoBaseViewHolder(itemView) {

    private val titleBlock : TextView = itemView.findViewById(R.id.title)
    private val optionsRecycler : RecyclerView = itemView.findViewById(R.id.optionsRecycler)

    override fun bind(context: Context, item: ApprovalsInfo, listener: FileViewHolderApprovalInfo.DownloadListener) {


        // A new adapter is built on each bind and given the outer listener, so download taps from
        // nested rows reach the same handler.
        val adapter = ApprovalInfoAdapter(context, listener)


        titleBlock.text = item.label
        optionsRecycler.layoutManager = LinearLayoutManager(context)
        optionsRecycler.adapter = adapter
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        optionsRecycler.isNestedScrollingEnabled = false

        // The options are passed in only after the layout manager and adapter are attached.
        adapter.updateInfos(item.options)
    }
}
