package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.DependentsResponse

/**
 * A read-only screen that shows one dependent.
 */
interface DetailsDependentsContract {

    interface View{
        fun setupValues(dependentsResponse: DependentsResponse)
        fun hideButtonAdd()
        fun toolbarInit()
    }

    interface Presenter {
        fun onCreate()
    }
}
