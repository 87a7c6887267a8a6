package com.lanvivik.appclicklas.utils.decorators

import android.content.Context
import androidx.core.content.ContextCompat
import com.lanvivik.appclicklas.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Draws the middle days of the current selection; the days stay disabled. Built before the
 * activity has resources, so the drawable is only loaded in decorate.
 */
class SelectedDaysDecorator(private val context: Context) : DayViewDecorator {

    private var days: Set<CalendarDay> = setOf()

    /**
     * Replaces the days of the previous selection.
     */
    fun addDecoratorDay(days: Collection<CalendarDay>) {
        this.days = HashSet(days)
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return days.contains(day)
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_selected_date)!!)
        view.setDaysDisabled(true)
    }
}
