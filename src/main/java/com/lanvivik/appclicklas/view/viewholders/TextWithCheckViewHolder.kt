/*
 * Binds a check row by showing the label as text and setting the box from the item's value; the
 * download listener is not used.
 */
package com.lanvivik.appclicklas.view.viewholders

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.network.bean.ApprovalsInfo

class TextWithCheckViewHolder(itemView: View) : ApprovalInfoBaseViewHolder(itemView){

    private val titleCheck : TextView = itemView.findViewById(R.id.titleCheck)
    private val checkBox : CheckBox = itemView.findViewById(R.id.checkbox)

    override fun bind(context: Context, item: ApprovalsInfo, listener: FileViewHolderApprovalInfo.DownloadListener) {
        titleCheck.text = item.label
        // The box is checked only when the value is exactly "1". Any other string, or null, leaves
        // it unchecked.
        checkBox.isChecked = item.value == "1"
    }
}
