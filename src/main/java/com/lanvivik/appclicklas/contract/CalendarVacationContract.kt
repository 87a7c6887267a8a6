/*
 * Declares the vacation calendar contract. The Presenter receives dates as strings or as RangeDate
 * and DatesStartStatus lists, together with a DrawableDecoratorsEnum for each group. The View
 * takes CalendarDay lists to decorate, to enable as selectable, or to mark as selected. After a
 * choice, the Presenter hands the dates to the given Activity, either as a new selection or as an
 * edit tied to lastPositionEdit.
 */
package com.lanvivik.appclicklas.contract

import android.app.Activity

import com.lanvivik.appclicklas.enums.DrawableDecoratorsEnum
import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.network.bean.RangeDate
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Date

interface CalendarVacationContract {

    interface View{
        /**
         * Takes java.util.Date values, while the decorator and enabling methods take CalendarDay,
         * so callers must convert between the two types.
         */
        fun setSelectionListDate(days: List<Date>)
        fun initSettingCalendar()
        fun addDecoratorSelectedDays(days: MutableList<CalendarDay>)
        fun enabledAvaiableDays(days: List<CalendarDay>)
        fun toolbarInit()
        fun addDecoratorDays(days: MutableList<CalendarDay>, mDrawableRes: DrawableDecoratorsEnum)
    }

    interface Presenter {
        fun onCreate()
        /**
         * Selects daySelected days starting at date.
         */
        fun selectedRangeDate(daySelected: Int, date: CalendarDay)
        fun setAllHolidayDates(dateList: List<String>)
        fun setPendingDaysAndMark(pendingDaysDenied: List<DatesStartStatus>, mDrawableRes: DrawableDecoratorsEnum)
        fun setQuilmesDaysAndMark(quilmesDays: List<RangeDate>, mDrawableRes: DrawableDecoratorsEnum)
        fun setBacklogDaysAndMark(backlogDays: List<DatesStartStatus>, mDrawableRes: DrawableDecoratorsEnum)
        fun setEmployeeType(employeeIsBlueColler: Boolean)
        fun setApprovedsDaysAndMark(approvedsDays: List<RangeDate>, mDrawableRes: DrawableDecoratorsEnum)
        /**
         * Works out the selectable days from the number of days, the first allowed date, the end
         * limit and the only-Monday flag.
         */
        fun getAvaiableDays(daySelected: Int, startDate: String, endLimitDate: String, onlyMonday: Boolean)
        fun markInitDate(daySelected: Int, endLimitDate: String)
        fun setResultCreateDateChoose(activity: Activity, datesSelected: List<Date>)
        /**
         * Unlike setResultCreateDateChoose, takes lastPositionEdit to tie the edited items to an
         * existing entry.
         */
        fun setResultEditDateChoose(activity: Activity,items: List<Date>, lastPositionEdit: Int)
        fun setPreviouslySelectedDate(daySelected: Int, date: String)
    }
}
