package com.lanvivik.appclicklas.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * Keeps the field's text in the shape of the mask ('#' is a digit), through StringMask.mask. The
 * cursor of an EditText goes to the end after each change.
 */
class EditTextMask(private val textView: TextView, private val mask: String) : TextWatcher {

    private var isUpdating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Setting the text below fires this watcher again; the flag ends that nested call at once.
        if (isUpdating) {
            return
        }
        val text = s?.toString() ?: return
        val masked = StringMask.mask(text, mask)
        // Text already in shape needs no update, which also leaves the cursor where the user put
        // it.
        if (masked == text) {
            return
        }
        isUpdating = true
        textView.text = masked
        (textView as? EditText)?.setSelection(masked.length)
        isUpdating = false
    }
}
