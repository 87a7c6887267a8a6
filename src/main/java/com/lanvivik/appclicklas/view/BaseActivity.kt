/*
 * Implements the file-attachment helpers of BaseContract.ViewFiles, each acting only on views the
 * caller passes in; onCreate just inflates activity_base.
 */
package com.lanvivik.appclicklas.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BaseContract

class BaseActivity : AppCompatActivity(), BaseContract.ViewFiles {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
    }

    override fun prepareIconAndTextToFile(imageView: ImageView) {
        // Clears only the foreground bitmap; any background icon set by showIconPdf or
        // showIconImage stays.
        imageView.setImageBitmap(null)
    }

    /**
     * The icons are set as backgrounds, so a bitmap from setIconPhoto is drawn on top of them.
     */
    override fun showIconPdf(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.ic_pdf)
    }

    override fun showIconImage(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.ic_image)
    }

    override fun setPhotoName(textView: TextView) {
        // Always writes the same fixed name, whatever the photo actually is.
        textView.text = "foto_de_camara.jpg"
    }

    override fun setIconPhoto(imageView: ImageView, bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Shows the name and icon and hides the not-selected label, whereas showFileNotSelected only
     * shows that label and leaves the other views as they are.
     */
    override fun showResultGetFile(textView: TextView, imageView: ImageView, textViewNotSelected: TextView) {
        textView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        textViewNotSelected.visibility = View.GONE
    }

    override fun setFileName(fileNameView: TextView, fileName: String) {
        fileNameView.text = fileName
    }

    override fun showFileNotSelected(textView: TextView) {
        textView.visibility = View.VISIBLE
    }

}
