package com.lanvivik.appclicklas.utils.decorators

import android.content.Context
import androidx.core.content.ContextCompat
import com.lanvivik.appclicklas.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Draws the first day of the current selection; the day stays disabled. Built before the activity
 * has resources, so the drawable is only loaded in decorate.
 */
class FirstDaySelectedDecorator(private val context: Context) : DayViewDecorator {

    private var day: CalendarDay? = null

    /**
     * Replaces the day of the previous selection.
     */
    fun addDecoratorDay(day: CalendarDay) {
        this.day = day
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == this.day
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.half_circle_left_selected_date)!!)
        view.setDaysDisabled(true)
    }
}
