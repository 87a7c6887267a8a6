package com.lanvivik.appclicklas.utils.decorators

import android.content.Context
import com.lanvivik.appclicklas.R
import com.prolificinteractive.materialcalendarview.CalendarDay

/**
 * Draws the first day of the current selection; the day stays disabled.
 */
class FirstDaySelectedDecorator(context: Context) :
    DecoratorCalendar(context, emptyList(), R.drawable.half_circle_left_selected_date) {

    /**
     * Replaces the day of the previous selection.
     */
    fun addDecoratorDay(day: CalendarDay) {
        // Holds at most one day: each call drops the earlier day, so only the latest first day is
        // drawn.
        days = setOf(day)
    }
}
