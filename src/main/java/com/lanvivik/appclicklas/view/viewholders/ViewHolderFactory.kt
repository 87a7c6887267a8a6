/*
 * Inflates the layout for an approval-info row type and wraps it in the matching holder. The same
 * type number is used twice: as an index into the enum to pick the layout, and against each
 * constant's id to pick the holder. Both choices agree only when a constant's id equals its
 * position in the enum.
 */
package com.lanvivik.appclicklas.view.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvivik.appclicklas.enums.ApprovedItensEnum

class ViewHolderFactory {

    private fun getViewHolderByType(type : Int, view : View) : ApprovalInfoBaseViewHolder {
        // TEXT and TEXT_BOLD share one holder class, so they differ only in layout. Any unmatched
        // id falls back to the block holder.
        return when(type) {
            ApprovedItensEnum.BLOCK.id-> BlockViewHolderApprovalInfo(view)
            ApprovedItensEnum.TEXT.id-> TextViewHolderApprovalInfo(view)
            ApprovedItensEnum.TEXT_BOLD.id-> TextViewHolderApprovalInfo(view)
            ApprovedItensEnum.FILE.id-> FileViewHolderApprovalInfo(view)
            ApprovedItensEnum.TEXT_WITH_CHECK.id-> TextWithCheckViewHolder(view)
            else-> BlockViewHolderApprovalInfo(view)
        }
    }

    private fun getLayoutFromType(type : Int) : Int{
       // The type is used as a position in values(), so a number outside the enum's range throws
       // before any holder is built.
       return ApprovedItensEnum.values()[type].layoutRes
    }

    fun getRecyclerViewHolderByType(context: Context,parent: ViewGroup, type : Int) : ApprovalInfoBaseViewHolder{
        // The view is inflated with attachToRoot false because RecyclerView attaches rows itself.
        // The parent still supplies the layout params.
        val view = LayoutInflater.from(context).inflate(getLayoutFromType(type),parent, false)
        return getViewHolderByType(type, view)
    }

}
