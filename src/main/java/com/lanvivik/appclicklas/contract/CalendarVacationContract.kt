package com.lanvivik.appclicklas.contract

import android.app.Activity

import com.lanvivik.appclicklas.enums.DrawableDecoratorsEnum
import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.network.bean.RangeDate
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Date

/**
 * Contract for choosing vacation days on a MaterialCalendarView calendar.
 */
interface CalendarVacationContract {

    interface View{
        fun setSelectionListDate(mMaterialCalendarViews: List<Date>)
        fun initSettingCalendar()
        fun addDecoratorSelectedDays(mMaterialCalendarViews: MutableList<CalendarDay>)
        fun enabledAvaiableDays(mMaterialCalendarViews: List<CalendarDay>)
        fun toolbarInit()
        /**
         * Each day category is marked with its own drawable from DrawableDecoratorsEnum.
         */
        fun addDecoratorDays(mMaterialCalendarViews: MutableList<CalendarDay>, mDrawableRes: DrawableDecoratorsEnum)
    }

    interface Presenter {
        fun onCreate()
        /**
         * Records the last day of the selected range; the Int tells which end of the range is set.
         */
        fun selectedRangeDate(lastDaySelectedRange: Int, date: CalendarDay)
        fun setAllHolidayDates(dateList: List<String>)
        /**
         * Pending, denied and backlog days carry a start and status, while approved and quilmes
         * days are ranges.
         */
        fun setPendingDaysAndMark(pendingDaysDenied: List<DatesStartStatus>, mDrawableRes: DrawableDecoratorsEnum)
        fun setQuilmesDaysAndMark(quilmesDays: List<RangeDate>, mDrawableRes: DrawableDecoratorsEnum)
        fun setBacklogDaysAndMark(backlogDays: List<DatesStartStatus>, mDrawableRes: DrawableDecoratorsEnum)
        /**
         * The employee type is set before availability is computed, since it may change which days
         * can be chosen.
         */
        fun setEmployeeType(employeeIsBlueColler: Boolean)
        fun setApprovedsDaysAndMark(approvedsDays: List<RangeDate>, mDrawableRes: DrawableDecoratorsEnum)
        /**
         * Works out the selectable days from the vacation type, the limit, the billing month and
         * the temp flag.
         */
        fun getAvaiableDays(typeVacation: Int, limitVacation: String, dateBillingMonth: String, isTemp: Boolean)
        fun markInitDate(typeVacation: Int, dateBillingMonth: String)
        /**
         * Returns the chosen dates to the calling Activity as its result.
         */
        fun setResultCreateDateChoose(activity: Activity, datesSelected: List<Date>)
        /**
         * Like the create result, but also sends the position of the entry being edited.
         */
        fun setResultEditDateChoose(activity: Activity,items: List<Date>, lastPositionEdit: Int)
        fun setPreviouslySelectedDate(lastDaySelectedRange: Int, date: String)
    }
}
