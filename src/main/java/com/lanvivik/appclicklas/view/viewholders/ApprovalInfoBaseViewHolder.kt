/*
 * Common base type the factory returns, so any approval-info row can be bound through one bind
 * call that also carries the download listener.
 */
package com.lanvivik.appclicklas.view.viewholders

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.network.bean.ApprovalsInfo

abstract class ApprovalInfoBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(context: Context, item: ApprovalsInfo, listener : FileViewHolderApprovalInfo.DownloadListener)
}
