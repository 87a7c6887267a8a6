/*
 * Binds a plain text row by copying the label into the title and the value into the body. The
 * download listener is accepted but not used.
 */
package com.lanvivik.appclicklas.view.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo

class TextViewHolderApprovalInfo(itemView: View) : ApprovalInfoBaseViewHolder(itemView) {


    private val title : TextView = itemView.findViewById(R.id.title)
    private val textBody : TextView = itemView.findViewById(R.id.textBody)

    override fun bind(context: Context, item: ApprovalsInfo, listener : FileViewHolderApprovalInfo.DownloadListener) {
        title.text = item.label
        textBody.text = item.value
    }

}
