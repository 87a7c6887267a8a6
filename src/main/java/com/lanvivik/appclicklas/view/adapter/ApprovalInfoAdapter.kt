/*
 * Feeds a RecyclerView from an in-memory list of ApprovalsInfo. Each row's view type comes from
 * the enum constant named by the item's type string, and ViewHolderFactory builds the matching
 * holder. That holder is then bound with the context and the shared download listener.
 */
package com.lanvivik.appclicklas.view.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.enums.ApprovedItensEnum
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo
import com.lanvivik.appclicklas.view.viewholders.ApprovalInfoBaseViewHolder
import com.lanvivik.appclicklas.view.viewholders.FileViewHolderApprovalInfo
import com.lanvivik.appclicklas.view.viewholders.ViewHolderFactory

class ApprovalInfoAdapter(
    private val context: Context,
    private val listener: FileViewHolderApprovalInfo.DownloadListener
) : RecyclerView.Adapter<ApprovalInfoBaseViewHolder>() {

    private val approvalInfos = mutableListOf<ApprovalsInfo>()

    fun updateInfos(infos: List<ApprovalsInfo>){
        // Appends instead of replacing, so repeated calls add to the items already shown, then
        // redraws the whole list.
        approvalInfos.addAll(infos)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // valueOf throws IllegalArgumentException when the type string matches no constant name
        // exactly.
        return ApprovedItensEnum.valueOf(approvalInfos[position].type).id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApprovalInfoBaseViewHolder =
        ViewHolderFactory().getRecyclerViewHolderByType(this.context, parent, viewType)


    override fun getItemCount(): Int = approvalInfos.size

    override fun onBindViewHolder(holder: ApprovalInfoBaseViewHolder, position: Int) {
        holder.bind(this.context, approvalInfos[position], listener)
    }

}
