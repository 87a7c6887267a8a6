package com.lanvivik.appclicklas.utils.decorators

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Draws every day of the list with the given drawable; the days stay disabled. The drawable is
 * only loaded in decorate, so a decorator can be built before the activity has resources.
 */
open class DecoratorCalendar(
    private val context: Context,
    days: Collection<CalendarDay>,
    @DrawableRes private val drawableRes: Int
) : DayViewDecorator {

    /**
     * Copied into a set: later changes to the caller's collection are not drawn. Subclasses
     * replace it whole.
     */
    protected var days: Set<CalendarDay> = HashSet(days)

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return days.contains(day)
    }

    override fun decorate(view: DayViewFacade) {
        // Throws if the drawable cannot be loaded, instead of drawing no background.
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableRes)!!)
        view.setDaysDisabled(true)
    }
}
