/*
 * Pairs each approval item kind with a numeric id and a layout resource.
 */
package com.lanvivik.appclicklas.enums

import com.lanvivik.appclicklas.R

/**
 * Layouts are shared: TEXT and TEXT_BOLD use one, and COMBOBOX, BUTTON and INPUT use another. An
 * entry must therefore be found by its id, which is unique, and not by its layout.
 */
enum class ApprovedItensEnum(val id: Int, val layoutRes: Int) {
    BLOCK(0, R.layout.item_approval_block),
    TEXT(1, R.layout.item_approval_text),
    TEXT_BOLD(2, R.layout.item_approval_text),
    FILE(3, R.layout.item_approval_file),
    COMBOBOX(4, R.layout.item_admin_approval),
    BUTTON(5, R.layout.item_admin_approval),
    INPUT(6, R.layout.item_admin_approval),
    TEXT_WITH_CHECK(7, R.layout.item_approval_text_with_check)
}
