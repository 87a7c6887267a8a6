/*
 * Holds the small interfaces that the screen contracts in this package extend, so shared hooks are
 * declared once: loading indicators, messages, alert dialogs, an error callback and file-picker
 * display. A screen's View can combine several of them, for example View, ViewMessage and Alert. A
 * screen's InteractorOutput can extend InteractorOutput to inherit onError(message).
 */
package com.lanvivik.appclicklas.contract

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView

interface BaseContract {

    interface Interactor {
        fun onDestroy()
    }

    interface InteractorOutput {
        fun onError(message: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onDestroy()
    }

    interface View {
        fun showLoading()
        fun hideLoading()
    }

    interface ViewMessage {
        fun showErrorMessage(message: String)
        fun showMessage(messege: String)
    }

    interface Alert {
        fun showAlertDialogError(message: String)
        fun showAlertDialogSuccess(message: String)
    }

    interface Router {
        fun withoutConecction()
    }

    /**
     * These file-picker display hooks take the views they change as arguments, so one
     * implementation can serve different screen layouts.
     */
    interface ViewFiles {
        fun prepareIconAndTextToFile(imageView: ImageView)
        /**
         * Shows the file name and icon views and hides the not-selected label after a file has
         * been picked.
         */
        fun showResultGetFile(
            textView: TextView,
            imageView: ImageView,
            textViewNotSelected: TextView
        )
        fun showIconPdf(imageViewIconGetFile: ImageView)
        fun showFileNotSelected(textViewLabelIconGetFile: TextView)
        fun showIconImage(imageViewIconGetFile: ImageView)
        fun setFileName(textViewLabelIconGetFile: TextView, fileName: String)
        fun setIconPhoto(imageViewIconGetFile: ImageView, bitmap: Bitmap)
        fun setPhotoName(textViewGetPhotoName: TextView)

    }
}
