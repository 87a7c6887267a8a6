/*
 * Stand-in for the dmax SpotsDialog library (dmax.dialog.SpotsDialog). No package registry serves a
 * version with the 1.x Builder API that the screens call, so this file is compiled with the app and
 * holds only the called members: Builder().setContext(..).setTheme(..)[.setCancelable(..)].build(),
 * which gives an android.app.AlertDialog showing a spinner, drawn with the given style (the app's
 * Custom, Custom2, CustomLogout and Loading).
 */
package dmax.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.StyleRes

class SpotsDialog private constructor(context: Context, @StyleRes theme: Int, cancelable: Boolean) :
    AlertDialog(context, theme) {

    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val container = FrameLayout(context)
        container.setPadding(padding, padding, padding, padding)
        // This stub shows a plain ProgressBar spinner, unlike dmax SpotsDialog, which animates a
        // row of moving spots.
        container.addView(
            ProgressBar(context),
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
        setView(container)
    }

    class Builder {
        private var context: Context? = null
        private var themeId: Int = 0
        private var cancelable = true

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun setTheme(@StyleRes themeId: Int): Builder {
            this.themeId = themeId
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun build(): AlertDialog = SpotsDialog(context!!, themeId, cancelable)
    }
}
