package com.lanvivik.appclicklas.utils.decorators

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Draws the first day of a range with the given drawable; the day stays disabled.
 */
class FirstDayDecorator(
    private val context: Context,
    private val day: CalendarDay,
    @DrawableRes private val drawableRes: Int
) : DayViewDecorator {

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == this.day
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableRes)!!)
        view.setDaysDisabled(true)
    }
}
