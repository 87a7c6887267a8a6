package com.lanvivik.appclicklas.utils

import android.util.Patterns

/**
 * Field checks. The isSizeN checks are true when the text has exactly N characters.
 */
object Validator {

    /**
     * Whitespace-only text counts as empty, since it is trimmed first.
     */
    fun isEmpty(value: String): Boolean = value.trim().isEmpty()

    /**
     * Whole-text match: spaces around an address make it invalid.
     */
    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Badge credential number.
     */
    fun isSize5(value: String): Boolean = value.length == 5

    /**
     * CUIL with its mask, ##-########-#.
     */
    fun isSize13(value: String): Boolean = value.length == 13

    /**
     * CBU.
     */
    fun isSize22(value: String): Boolean = value.length == 22
}
