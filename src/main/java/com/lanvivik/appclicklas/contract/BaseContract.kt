package com.lanvivik.appclicklas.contract

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView

/**
 * Shared pieces that the feature contracts combine by extending these interfaces.
 */
interface BaseContract {

    interface Interactor {
        fun onDestroy()
    }

    /**
     * The common error callback, inherited by feature outputs that extend this interface.
     */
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

    /**
     * The messege parameter name is part of this signature, and callers using named arguments
     * depend on it.
     */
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
     * View helpers for the file picker: each takes the widgets it changes instead of holding them.
     */
    interface ViewFiles {
        fun prepareIconAndTextToFile(imageView: ImageView)
        /**
         * Updates the photo name, PDF icon and PDF name widgets after a file has been picked.
         */
        fun showResultGetFile(
            textViewPhotoName: TextView,
            imageViewPdfIcon: ImageView,
            textViewPdfName: TextView
        )
        fun showIconPdf(imageViewIconGetFile: ImageView)
        fun showFileNotSelected(textViewLabelIconGetFile: TextView)
        fun showIconImage(imageViewIconGetFile: ImageView)
        fun setFileName(textViewLabelIconGetFile: TextView, extension: String)
        fun setIconPhoto(imageViewIconGetFile: ImageView, bitmap: Bitmap)
        fun setPhotoName(textViewGetPhotoName: TextView)

    }
}
