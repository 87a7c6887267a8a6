/*
 * Gives each kind of date range three drawables, one for its first day, one for its middle days
 * and one for its last day.
 */
package com.lanvivik.appclicklas.enums

import com.lanvivik.appclicklas.R

enum class DrawableDecoratorsEnum(
    val firstDayDrawable: Int,
    val middleDrawable: Int,
    val lastDayDrawable: Int
) {

    APPROVED(
        R.drawable.half_circle_left_approved_vacation,
        R.drawable.shape_approved,
        R.drawable.half_circle_right_approved_vacation
    ),
    QUILMES(
        R.drawable.half_circle_left_quilmes,
        R.drawable.shape_quilmes,
        R.drawable.half_circle_right_quilmes
    ),
    PENDING(
        R.drawable.half_circle_left_selected_date,
        R.drawable.circle_selected_date,
        R.drawable.half_circle_right_selected_date
    ),
    BACKLOG(
        R.drawable.half_circle_left_backlog_date,
        R.drawable.shape_backlog,
        R.drawable.half_circle_right_backlog_date
    ),
    /**
     * All three positions use the same circle, so an END_LIMIT day looks the same wherever it
     * falls in a range.
     */
    END_LIMIT(
        R.drawable.circle_end_limit_date,
        R.drawable.circle_end_limit_date,
        R.drawable.circle_end_limit_date
    )
}
