package com.lanvivik.appclicklas.extensions

import android.view.View

/**
 * Shows the view when visible is true and removes it from the layout (GONE) otherwise.
 */
fun View.isVisible(visible: Boolean) {
    // Without a prefix, `isVisible(false)` hides with GONE, so the freed space is given to the
    // other views.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * This only ever shows the view; use `isVisible(false)` to hide it.
 */
fun View.visible() {
    visibility = View.VISIBLE
}
