/*
 * Declares the work-center list: the Presenter receives Subareas to show and can clear them, and
 * the View finalizes the selection.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Subareas

interface ListWorkCenterContract {

    interface View: BaseContract.Alert, BaseContract.View {
        fun toolbarInit()
        fun finalizeSelected()
        fun clearWorkCenterList()
    }

    interface Presenter {
        fun onCreateView()
        fun getListWorkCenter(listWorkCentSubareas: List<Subareas>)
        fun onClearWorkCenterList()
    }
}
