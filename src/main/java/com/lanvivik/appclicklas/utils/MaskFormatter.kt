package com.lanvivik.appclicklas.utils

import android.widget.EditText
import android.widget.TextView

/**
 * Attaches the app's fixed masks to fields.
 */
object MaskFormatter {

    /**
     * Ten digits. Digits beyond the mask are dropped.
     */
    private const val PHONE_MASK = "### ###-####"
    /**
     * Eight digits, with the slashes added while typing.
     */
    private const val DATE_MASK = "##/##/####"

    fun simpleFormatterCellTextView(textView: TextView) {
        textView.addTextChangedListener(EditTextMask(textView, PHONE_MASK))
    }

    /**
     * dd/MM/yyyy, the display format of dates.
     */
    fun simpleFormatterDataEditText(editText: EditText) {
        editText.addTextChangedListener(EditTextMask(editText, DATE_MASK))
    }
}
