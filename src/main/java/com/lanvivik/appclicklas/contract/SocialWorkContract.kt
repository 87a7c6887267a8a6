/*
 * Declares the screen, presenter, interactor, output and router roles for a social-work record
 * with dependents and downloadable files. Interactor calls return nothing, so their results come
 * back through InteractorOutput. A loaded SocialWorkResponse goes to setupFields, and the router
 * hands that same object to the edit screen. A failed load reports no message, while a failed
 * download carries one.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.Dependent
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse

import java.util.ArrayList

import okhttp3.Headers
import okhttp3.ResponseBody

interface SocialWorkContract {

    interface View {
        fun showProgressBar()
        fun hideProgressBar()
        fun showEditIcon()
        fun warningViewSetup()
        fun hideConstraint()
        fun showConstraint()
        fun toolbarInit()
        fun setup()
        fun setupRecyclerView(family: ArrayList<Dependent>)
        fun setupFields(response: SocialWorkResponse)
        fun alertError(message: String)
    }

    interface Presenter {
        fun onCreateView()
        fun onClickDownload(country: String, type: String)
    }

    interface Interactor {
        fun getSocialWork()
        fun download(country: String, type: String)
    }

    interface InteractorOutput {
        fun onSuccessGet(response: SocialWorkResponse)
        fun onErrorGet()
        /**
         * The body is an OkHttp one-shot stream, so the receiver reads it once and closes it.
         * typeFile travels back with it because the download call itself returns nothing.
         */
        fun onDownloadSuccess(download: ResponseBody, header: Headers, typeFile: String)
        fun onErrorDownload(message: String)
    }

    interface Router {
        fun goToEditSocialWork(response: SocialWorkResponse)
    }
}
