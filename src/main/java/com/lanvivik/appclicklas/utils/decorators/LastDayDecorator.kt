package com.lanvivik.appclicklas.utils.decorators

import android.content.Context
import androidx.annotation.DrawableRes
import com.prolificinteractive.materialcalendarview.CalendarDay

/**
 * Draws the last day of a range with the given drawable; the day stays disabled.
 */
class LastDayDecorator(context: Context, day: CalendarDay, @DrawableRes drawableRes: Int) :
    DecoratorCalendar(context, listOf(day), drawableRes)
