/*
 * Tracks which calendar days are already taken by holidays and by several kinds of vacation
 * requests, draws them on the view, and works out which start days are still selectable for a
 * vacation of a given length. The set*AndMark methods expand each request into one Date per day.
 * They store those days as "yyyy-MM-dd" strings in one list per category and pass them to the
 * view's decorators as sorted CalendarDay lists. getAvaiableDays then sets limitDate, walks the
 * candidate start days and keeps only those whose whole range passes isPossibleDate against the
 * stored lists, so the set* calls must come first. A chosen range goes to the view, and its first
 * and last day go back to the calling activity as a result Intent.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.CalendarVacationContract
import com.lanvivik.appclicklas.enums.DrawableDecoratorsEnum
import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.network.bean.RangeDate
import com.lanvivik.appclicklas.view.VacationActivity
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Every call on view goes through ?., so with a null view the presenter still computes and stores
 * dates but draws nothing.
 */
class CalendarVacationPresenter (val view: CalendarVacationContract.View?, val activity: Activity) :
    CalendarVacationContract.Presenter {
    private var isBlueCollar = false
    /**
     * Holidays are matched by exact string, so entries must use the same "yyyy-MM-dd" form that
     * convertDateToString produces.
     */
    private val holidayDates: MutableList<String> = ArrayList()
    /**
     * The four taken-day lists are only appended to here and never cleared, so marking the same
     * data twice stores each day twice; the contains checks give the same answer either way.
     */
    private val backlogDates: MutableList<String> = ArrayList()
    private val approvedDates: MutableList<String> = ArrayList()
    private val quilmesDates: MutableList<String> = ArrayList()
    private val pendingVacationDates: MutableList<String> = ArrayList()
    /**
     * Set by getDateToMarkEnd to the first day after the end limit.
     */
    private var limitDate = ""

    override fun onCreate() {
        view?.toolbarInit()
        view?.initSettingCalendar()
    }

    override fun setEmployeeType(employeeIsBlueColler: Boolean) {
        isBlueCollar = employeeIsBlueColler
    }

    override fun setAllHolidayDates(holidays: List<String>) {
        val listDates: MutableList<Date> = ArrayList()
        for (strDate in holidays)
            // Every string is parsed before any is stored, so a malformed date throws and leaves
            // holidayDates unchanged.
            listDates.add(convertStringToDate(strDate))
        holidayDates.addAll(holidays)
    }

    override fun setApprovedsDaysAndMark(rangeDates: List<RangeDate>, drawableRes: DrawableDecoratorsEnum) {
        getAllRangeDatesAndMarkCalendar(rangeDates, drawableRes, true)
    }

    override fun setQuilmesDaysAndMark(rangeDates: List<RangeDate>, drawableRes: DrawableDecoratorsEnum) {
        getAllRangeDatesAndMarkCalendar(rangeDates, drawableRes, false)
    }

    /**
     * Each range is decorated on its own, giving one addDecoratorDays call per RangeDate.
     */
    private fun getAllRangeDatesAndMarkCalendar(
        rangeDates: List<RangeDate>,
        drawableRes: DrawableDecoratorsEnum,
        isApproved: Boolean
    ) {
        for (dateStatus in rangeDates) {
            val listDates: List<Date> = getAllDaysInRange(dateStatus, isApproved)
            setDaysToDecorator(listDates, drawableRes)
        }
    }

    /**
     * The loop stops before until, so until is added only for approved ranges. For example, start
     * on day 4 and until on day 6 gives days 4, 5, 6 for approved and days 4, 5 for the other
     * list. If until is not after start, approved gets just the until day and the other list gets
     * nothing.
     */
    private fun getAllDaysInRange(rangeDate: RangeDate, isApproved: Boolean): List<Date> {
        val datesInRange: MutableList<Date> = ArrayList()
        val strDatesVacation: MutableList<String> = ArrayList()

        val calendar = GregorianCalendar()
        calendar.time = convertStringToDate(rangeDate.start!!)

        while (calendar.time.before(convertStringToDate(rangeDate.until!!))) {
            val result = calendar.time
            datesInRange.add(result)
            strDatesVacation.add(convertDateToString(result))
            calendar.add(Calendar.DATE, 1)
        }
        if(isApproved){
            strDatesVacation.add(rangeDate.until!!)
            datesInRange.add(convertStringToDate(rangeDate.until!!))
            approvedDates.addAll(strDatesVacation)
        } else{
            quilmesDates.addAll(strDatesVacation)
        }
        return datesInRange
    }

    /**
     * Backlog days go to backlogDates and pending days go to pendingVacationDates, and both are
     * checked later by isPossibleDate.
     */
    override fun setBacklogDaysAndMark(backlog: List<DatesStartStatus>, drawableRes: DrawableDecoratorsEnum) {
        setAllDatesOnlyStartAndMarkCalendar(backlog, drawableRes, false)

    }

    override fun setPendingDaysAndMark(pending: List<DatesStartStatus>, drawableRes: DrawableDecoratorsEnum) {
       setAllDatesOnlyStartAndMarkCalendar(pending, drawableRes, true)
    }

    private fun setAllDatesOnlyStartAndMarkCalendar(
        dates: List<DatesStartStatus>,
        drawableRes: DrawableDecoratorsEnum,
        isPending: Boolean) {
        for (dateStatus in dates) {
            val listDates: List<Date> = getAllDaysWithStartDate(dateStatus, isPending)
            setDaysToDecorator(listDates, drawableRes)
        }
    }

    /**
     * Converts the dates to CalendarDay and sorts them ascending before handing them to the view;
     * an empty list is still passed on.
     */
    private fun setDaysToDecorator(dates: List<Date>, drawableRes: DrawableDecoratorsEnum) {
        val daysCalendar: MutableList<CalendarDay> = ArrayList()
        for (date in dates)
            daysCalendar.add(convertDateToCalendarDay(date))
        daysCalendar.sortWith(Comparator { o1, o2 -> o1!!.calendar.compareTo(o2!!.calendar) })
        view?.addDecoratorDays(daysCalendar, drawableRes)
    }

    /**
     * The range is start plus days, with the end excluded. For example, start on day 10 with days
     * 3 gives days 10, 11 and 12. A days value of zero or less gives an empty list.
     */
    private fun getAllDaysWithStartDate(dateStatus: DatesStartStatus, isPending: Boolean): List<Date> {
        val datesInRange: MutableList<Date> = ArrayList()
        val strDatesVacation: MutableList<String> = ArrayList()

        val calendar = GregorianCalendar()
        val untilCalendar = GregorianCalendar()
        val until = Date()

        untilCalendar.time = convertStringToDate(dateStatus.start!!)
        untilCalendar.add(Calendar.DAY_OF_MONTH, dateStatus.days!!.toInt())
        until.time = untilCalendar.timeInMillis

        calendar.time = convertStringToDate(dateStatus.start!!)

        while (calendar.time.before(until)) {
            val result = calendar.time
            datesInRange.add(result)
            strDatesVacation.add(convertDateToString(result))
            calendar.add(Calendar.DATE, 1)
        }
        if(isPending){
            pendingVacationDates.addAll(strDatesVacation)
        } else{
            backlogDates.addAll(strDatesVacation)
        }
        return datesInRange
    }

    /**
     * Marks one day with END_LIMIT: the last start day for which a daySelected-long vacation still
     * ends on endLimitDate.
     */
    override fun markInitDate(daySelected: Int, endLimitDate: String) {
        val listDates = getDateToMarkEnd(daySelected, endLimitDate)
        setDaysToDecorator(listDates, DrawableDecoratorsEnum.END_LIMIT)
    }

    private fun getDateToMarkEnd(daySelected: Int, endLimitDate: String): List<Date> {
        val datesInRange: MutableList<Date> = ArrayList()
        val initRangeDate = Date()
        val calendar = GregorianCalendar()

        calendar.time = convertStringToDate(endLimitDate)
        // Steps back daySelected-1 days, so a range of daySelected days that starts here ends on
        // endLimitDate. For example, a limit on day 20 with 5 days gives day 16 (days 16 to 20),
        // and limitDate becomes day 21.
        calendar.add(Calendar.DAY_OF_MONTH, -(daySelected - 1))
        initRangeDate.time = calendar.timeInMillis
        datesInRange.add(initRangeDate)
        // Stored for isPossibleDate, which rejects any candidate range that touches the first day
        // past the end limit.
        calendar.add(Calendar.DAY_OF_MONTH, daySelected)
        limitDate = convertDateToString(calendar.time)
        return datesInRange
    }

    /**
     * Calls getDateToMarkEnd, which also resets limitDate. Candidates run from startDate up to,
     * but not including, the last start day; with start on day 1 and last start on day 16, days 1
     * to 15 are tested.
     */
    override fun getAvaiableDays(daySelected: Int, startDate: String, endLimitDate: String, onlyMonday: Boolean) {
        val startRangeDate = convertStringToDate(startDate)
        val endRangeDate = getDateToMarkEnd(daySelected, endLimitDate)[0]
        val calendarFrom = Calendar.getInstance()
        val calendarTo = Calendar.getInstance()
        calendarFrom.time = startRangeDate
        calendarTo.time = endRangeDate
        // Filled from a HashSet, so the days reach the view in no set order.
        val avaiableDates: MutableList<CalendarDay> = ArrayList()

        if(onlyMonday)avaiableDates.addAll(settingDatesOnlyMonday(calendarFrom, calendarTo, daySelected))
        else avaiableDates.addAll(settingDatesAllDays(calendarFrom, calendarTo, daySelected))

        view?.enabledAvaiableDays(avaiableDates)
    }

    /**
     * Advances initCalendar in place one day at a time; only Mondays become candidates.
     */
    private fun settingDatesOnlyMonday(initCalendar: Calendar, endCalendar: Calendar, daySelected: Int):HashSet<CalendarDay>
    {
        val calendarDays: HashSet<CalendarDay> = HashSet()
        while (endCalendar.after(initCalendar)) {
            if (initCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                // A Monday that is a holiday is shown as the next non-holiday day, which may
                // fall on a later weekday; the range is checked from that day.
                val day: Date = verifyIfDateIsHolidayOnlyMonday(initCalendar.time)
                val vacations = getAllDaysVacationIfSelectedDay(day, daySelected)
                if (isPossibleDate(vacations))
                    calendarDays.add(convertDateToCalendarDay(day))
            }
            initCalendar.add(Calendar.DATE, 1)
        }
        return calendarDays
    }

    /**
     * Only the start day itself is checked against holidays; holidays inside the range do not
     * exclude it.
     */
    private fun settingDatesAllDays(initCalendar: Calendar, endCalendar: Calendar, daySelected: Int):HashSet<CalendarDay>
    {
        val calendarDays: HashSet<CalendarDay> = HashSet()
        while (endCalendar.after(initCalendar)) {
            val day: Date = initCalendar.time
            val vacations = getAllDaysVacationIfSelectedDay(day, daySelected)
            if (isPossibleDate(vacations) && !holidayDates.contains(convertDateToString(day))) {
                calendarDays.add(convertDateToCalendarDay(day))
            }
            initCalendar.add(Calendar.DATE, 1)
        }
        return calendarDays
    }

    /**
     * Lists the daySelected day strings that start on date. For example, day 16 with 5 gives days
     * 16 to 20, and zero gives an empty list.
     */
    private fun getAllDaysVacationIfSelectedDay(date: Date, daySelected: Int):List<String> {
        val startRangeDate = Calendar.getInstance()
        val strDatesVacation: MutableList<String> = ArrayList()
        val calendar = GregorianCalendar()
        val endDateRange = Date()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_MONTH, daySelected)
        endDateRange.time = calendar.timeInMillis
        startRangeDate.time = date

        while (startRangeDate.time.before(endDateRange)) {
            val result = startRangeDate.time
            strDatesVacation.add(convertDateToString(result))
            startRangeDate.add(Calendar.DATE, 1)
        }
        return strDatesVacation
    }

    /**
     * True only when the range overlaps none of the approved, other-range, pending or backlog days
     * and does not contain limitDate, the first day past the end limit.
     */
    private fun isPossibleDate(stringDates: List<String>):Boolean{
        return checkInStringDateList(stringDates, approvedDates)
                && checkInStringDateList(stringDates, quilmesDates)
                && checkInStringDateList(stringDates, pendingVacationDates)
                && checkInStringDateList(stringDates, backlogDates)
                && !stringDates.contains(limitDate)
    }

    /**
     * Returns false on the first shared day, and true when stringDates is empty or nothing
     * matches.
     */
    private fun checkInStringDateList(stringDates: List<String>, listToCheck: List<String>):Boolean{
        for (str in stringDates)
            if (listToCheck.contains(str))
                return false
        return true
    }

    // Moves forward day by day until the date is no longer a holiday
    private fun verifyIfDateIsHolidayOnlyMonday(date: Date): Date {
        var tempDate: Date = date
        val calendar = GregorianCalendar()
        calendar.time = tempDate
        while (holidayDates.contains(convertDateToString(tempDate))) {
            calendar.add(Calendar.DATE, 1)
            tempDate = calendar.time
        }
        return tempDate
    }

    /**
     * Rebuilds and shows a range chosen earlier, starting from its stored first-day string.
     */
    override fun setPreviouslySelectedDate(daySelected: Int, initDateSelected: String) {
        selectedRangeDate(daySelected, convertDateToCalendarDay(convertStringToDate(initDateSelected)))
    }

    /**
     * Builds daySelected consecutive dates starting at the tapped day. A value of zero or less
     * sends empty lists to the view.
     */
    override fun selectedRangeDate(daySelected: Int, calendarDaySelected: CalendarDay) {
        val selectedsDates: MutableList<Date> = ArrayList()
        val startRangeDate = GregorianCalendar()
        val endRangeDate = GregorianCalendar()

        val init = Date()
        val end = Date()

        startRangeDate.time = calendarDaySelected.date
        endRangeDate.time = calendarDaySelected.date
        endRangeDate.add(Calendar.DAY_OF_MONTH, daySelected)

        init.time = startRangeDate.timeInMillis
        end.time = endRangeDate.timeInMillis
        while (end.after(init)) {
            val result: Date = startRangeDate.time
            selectedsDates.add(result)
            startRangeDate.add(Calendar.DATE, 1)
            // init is its own Date, so it must be refreshed from the calendar after each step or
            // the loop condition never changes.
            init.time = startRangeDate.timeInMillis
        }
        setDaysSelectToDecorator(selectedsDates)
    }

    private fun setDaysSelectToDecorator(dates: MutableList<Date>) {
        val daysCalendar: MutableList<CalendarDay> = ArrayList()
        for (date in dates)
            daysCalendar.add(convertDateToCalendarDay(date))
        daysCalendar.sortWith(Comparator { o1, o2 -> o1!!.calendar.compareTo(o2!!.calendar) })
        // Sorts the caller's list in place, and the view gets that same list object.
        dates.sortWith(Comparator { o1, o2 -> o1!!.compareTo(o2) })
        view?.setSelectionListDate(dates)
        view?.addDecoratorSelectedDays(daysCalendar)
    }

    /**
     * Takes dates[0] and the last element as start and end, so the list must be non-empty and
     * ascending for these to be the range ends.
     */
    override fun setResultCreateDateChoose(activity: Activity, dates: List<Date>) {
        val resultIntent = Intent()
        val startDate: String = convertDateToString(dates[0])
        val endDate: String = convertDateToString(dates[dates.size - 1])
        resultIntent.putExtra("CHOSEN_START_DATE", startDate)
        resultIntent.putExtra("CHOSEN_END_DATE", endDate)
        // CREATE_CALENDAR_RESULT is for creation, and EDIT_CALENDAR_RESULT below is for editing;
        // the caller tells the two apart by this code.
        activity.setResult(VacationActivity.CREATE_CALENDAR_RESULT, resultIntent)
    }

    /**
     * Same as creation, and also returns indexEdit under INDEX_EDIT.
     */
    override fun setResultEditDateChoose(activity: Activity, dates: List<Date>, indexEdit: Int) {
        val resultIntent = Intent()
        val startDate: String = convertDateToString(dates[0])
        val endDate: String = convertDateToString(dates[dates.size - 1])
        resultIntent.putExtra("CHOSEN_START_DATE", startDate)
        resultIntent.putExtra("CHOSEN_END_DATE", endDate)
        resultIntent.putExtra("INDEX_EDIT", indexEdit)
        activity.setResult(VacationActivity.EDIT_CALENDAR_RESULT, resultIntent)
    }

    /**
     * A new formatter on each call, using the default locale and time zone; every day key in this
     * class comes from this pattern.
     */
    private fun convertDateToString(date: Date):String{
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }
    /**
     * Throws ParseException for text that does not match the pattern, and gives midnight in the
     * default time zone.
     */
    private fun convertStringToDate(dateText: String):Date{
        return SimpleDateFormat("yyyy-MM-dd").parse(dateText)
    }
    /**
     * Goes through a default-zone Calendar so the CalendarDay gets the same local day as the Date.
     */
    private fun convertDateToCalendarDay(date: Date):CalendarDay{
        val calendar = Calendar.getInstance()
        calendar.time = date
        return CalendarDay.from(calendar)
    }
}
