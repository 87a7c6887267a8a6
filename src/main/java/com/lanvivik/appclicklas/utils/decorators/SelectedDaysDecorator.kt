package com.lanvivik.appclicklas.utils.decorators

import android.content.Context
import com.lanvivik.appclicklas.R
import com.prolificinteractive.materialcalendarview.CalendarDay

/**
 * Draws the middle days of the current selection; the days stay disabled.
 */
class SelectedDaysDecorator(context: Context) :
    DecoratorCalendar(context, emptyList(), R.drawable.circle_selected_date) {

    /**
     * Replaces the days of the previous selection.
     */
    fun addDecoratorDay(days: Collection<CalendarDay>) {
        // Copied, so later changes to the caller's collection are not drawn; an empty collection
        // clears the decoration.
        this.days = HashSet(days)
    }
}
