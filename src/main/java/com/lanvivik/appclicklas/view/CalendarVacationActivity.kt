/*
 * Shows a month calendar where the user picks a vacation range, built from a VacationResponse and
 * settings read from the intent extras. onCreate configures the calendar labels, copies the extras
 * into fields, creates the presenter, hands it the holidays and calls presenter.onCreate. The View
 * overrides are not called from inside this class; they run when invoked through the contract.
 * They stack decorators on the calendar: every day disabled, category ranges coloured, then
 * available days re-enabled. A tap clears the selection decorators and asks the presenter for a
 * new range, and back hands the last stored selection to the presenter.
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.CalendarVacationContract
import com.lanvivik.appclicklas.enums.DrawableDecoratorsEnum
import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.network.bean.RangeDate
import com.lanvivik.appclicklas.network.bean.VacationResponse
import com.lanvivik.appclicklas.presenter.CalendarVacationPresenter
import com.lanvivik.appclicklas.utils.decorators.DecoratorCalendar
import com.lanvivik.appclicklas.utils.decorators.FirstDayDecorator
import com.lanvivik.appclicklas.utils.decorators.FirstDaySelectedDecorator
import com.lanvivik.appclicklas.utils.decorators.LastDayDecorator
import com.lanvivik.appclicklas.utils.decorators.LastDaySelectedDecorator
import com.lanvivik.appclicklas.utils.decorators.SelectedDaysDecorator
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter
import java.util.Date

class CalendarVacationActivity : ToolbarActivity(),
    CalendarVacationContract.View,
    OnDateSelectedListener {

    /**
     * Passed to every presenter call that computes ranges or limits; getInt gives 0 when the extra
     * is absent.
     */
    private var daySelected: Int = 0
    private var isEdit : Boolean = false
    /**
     * Assigned only inside the extras block, so an intent without extras makes the first read in
     * startPresenter throw UninitializedPropertyAccessException.
     */
    private lateinit var vacationResponse : VacationResponse
    private lateinit var presenter: CalendarVacationContract.Presenter

    private var dateSelected = ""

    /**
     * Selection most recently reported by the presenter; while it stays empty, pressing back
     * returns no result.
     */
    private var lastSelection : List<Date> = listOf()

    /**
     * Created once and reused, so onDateSelected can remove the very instances that
     * addDecoratorSelectedDays added.
     */
    private var selectDecoratorCalendar: SelectedDaysDecorator = SelectedDaysDecorator(this)
    private var lastSelectDecoratorCalendar: LastDaySelectedDecorator = LastDaySelectedDecorator(this)
    private var firstSelectDecoratorCalendar: FirstDaySelectedDecorator = FirstDaySelectedDecorator(this)

    /**
     * Kept so addDecoratorSelectedDays can apply the enabled state to the same days again after
     * drawing a selection.
     */
    private var enabledList : List<CalendarDay> = listOf()

    companion object{
        // Intent extra keys that the caller and this activity must both use; the edit index key is
        // read as a plain literal in onBackPressed.
        const val SELECTED_DATE_EXTRA = "SELECTED_DATE_EXTRA"
        const val DAY_SELECTED_EXTRA = "DAY_SELECTED_EXTRA"
        const val RESPONSE_EXTRA = "RESPONSE_EXTRA"
        const val IS_EDIT = "IS_EDIT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_vacation)
        startPresenter()

        findViewById<MaterialCalendarView>(R.id.calendar).setOnDateChangedListener(this)
    }

    private fun startPresenter() {

        val daysOfTheWeek = arrayOf<CharSequence>(
            "Dom",
            "Lun",
            "Mar",
            "Mié",
            "Jue",
            "Vie",
            "Sáb"
        )

        val months = arrayOf<CharSequence>(
            "Enero",
            "Febrero",
            "Marzo",
            "Abril",
            "Mayo",
            "Junio",
            "Julio",
            "Agosto",
            "Septiembre",
            "Octubre",
            "Noviembre",
            "Deciembre"
        )

        findViewById<MaterialCalendarView>(R.id.calendar).setWeekDayFormatter(ArrayWeekDayFormatter(daysOfTheWeek))
        findViewById<MaterialCalendarView>(R.id.calendar).setTitleMonths(months)

        // Extras are read before the presenter is built, so holidays and the later View callbacks
        // already see the passed response and day value.
        intent?.extras?.let {
            daySelected = it.getInt(DAY_SELECTED_EXTRA)
            vacationResponse = it.getSerializable(RESPONSE_EXTRA) as VacationResponse
            // A missing string becomes empty, so no previous selection is marked.
            dateSelected = it.getString(SELECTED_DATE_EXTRA) ?: ""
            isEdit = it.getBoolean(IS_EDIT)
        }
        presenter = CalendarVacationPresenter(this,this)

        vacationResponse.holidays?.let {
            presenter.setAllHolidayDates(it)
        }

        // Holidays are handed over before this call, so they are already set on the presenter when
        // it starts.
        presenter.onCreate()
    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.vacation)
    }

    /**
     * The disable-all decorator is added before anything else, then the category ranges, then the
     * presenter is asked for the available days that re-enable their cells.
     */
    override fun initSettingCalendar() {
        disableAllDays()

        if(dateSelected.isNotBlank()){
            presenter.setPreviouslySelectedDate(daySelected,dateSelected)
        }

        vacationResponse.approved?.let {
            showApprovedVacation(it)
        }

        vacationResponse.quilmes?.let {
            showQuilmesDays(it)
        }

        vacationResponse.pending?.let {
            showPendingVacation(it)
        }

        vacationResponse.backlog?.let {
            showBacklogDays(it)
        }

        // A null dateSettings only skips the end-limit mark here; the call below still asserts it
        // non-null and throws.
        vacationResponse.dateSettings?.let {
            addEndLimitVacation(daySelected, it.endLimit)
        }

        // minDate, dateSettings and onlyMonday are asserted non-null, so a response missing any of
        // them ends the activity with a NullPointerException.
        presenter.getAvaiableDays(
            daySelected,
            vacationResponse.minDate!!,
            vacationResponse.dateSettings!!.endLimit,
            vacationResponse.onlyMonday!!
        )
    }

    /**
     * Matches every day by returning true, so all cells start disabled and only later decorators
     * turn days back on.
     */
    private fun disableAllDays() {
        findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay?): Boolean {
                return true
            }

            override fun decorate(view: DayViewFacade?) {
                view!!.setDaysDisabled(true)
            }
        })
    }

    /**
     * Each call adds a new enabling decorator; earlier ones stay on the calendar. Matching uses
     * CalendarDay equality against the given list.
     */
    override fun enabledAvaiableDays(days: List<CalendarDay>) {
        enabledList = days
        findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay?): Boolean {
                return days.contains(day)
            }

            override fun decorate(view: DayViewFacade?) {
                view!!.setDaysDisabled(false)
            }
        })
    }

    private fun addEndLimitVacation(daySelected: Int, endLimitDate: String) {
        presenter.markInitDate(daySelected, endLimitDate)
    }

    private fun showApprovedVacation(approved: List<RangeDate>) {
        presenter.setApprovedsDaysAndMark(approved,DrawableDecoratorsEnum.APPROVED)
    }

    private fun showQuilmesDays(quilmes: List<RangeDate>) {
        presenter.setQuilmesDaysAndMark(quilmes,DrawableDecoratorsEnum.QUILMES)
    }

    private fun showPendingVacation(pending: List<DatesStartStatus>) {
        presenter.setPendingDaysAndMark(pending,DrawableDecoratorsEnum.PENDING)
    }

    private fun showBacklogDays(backlog: List<DatesStartStatus>) {
        presenter.setBacklogDaysAndMark(backlog,DrawableDecoratorsEnum.BACKLOG)
    }

    /**
     * END_LIMIT days get a single decorator with the middle drawable. Other kinds are split into
     * first, last and middle, and the caller's list is changed in place.
     */
    override fun addDecoratorDays(
        days: MutableList<CalendarDay>,
        drawableRes: DrawableDecoratorsEnum
    ) {
        if (drawableRes == DrawableDecoratorsEnum.END_LIMIT) {
            findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(
                DecoratorCalendar(this, days , drawableRes.middleDrawable)
            )
            return
        }

        // An empty list adds nothing. With one day, firstDay and lastDay are the same day, so both
        // the first and last decorators mark it and the middle list is empty.
        if (days.size > 0) {
            val firstDay = days[0]
            val lastDay = days[days.size - 1]
            days.removeAt(0)
            // Removes the last element after the first is gone; a single-day list has nothing left
            // to remove, and two days leave an empty middle list. For 5 days, indexes 1 to 3 go to
            // the middle decorator.
            if (days.isNotEmpty()) days.removeAt(days.size - 1)
            findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(
                FirstDayDecorator(this, firstDay, drawableRes.firstDayDrawable)
            )
            findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(
                LastDayDecorator(this, lastDay, drawableRes.lastDayDrawable)
            )
            findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(
                DecoratorCalendar(this, days, drawableRes.middleDrawable)
            )
        }
    }

    /**
     * The three selection decorators are removed and the calendar redrawn before the presenter
     * computes the range, so the old highlight is cleared even if no new one is reported.
     */
    override fun onDateSelected(
        widget: MaterialCalendarView,
        date: CalendarDay,
        selected: Boolean
    ) {
        findViewById<MaterialCalendarView>(R.id.calendar).removeDecorator(firstSelectDecoratorCalendar)
        findViewById<MaterialCalendarView>(R.id.calendar).removeDecorator(selectDecoratorCalendar)
        findViewById<MaterialCalendarView>(R.id.calendar).removeDecorator(lastSelectDecoratorCalendar)
        findViewById<MaterialCalendarView>(R.id.calendar).invalidateDecorators()

        presenter.selectedRangeDate(daySelected,date)
    }

    /**
     * Like addDecoratorDays, this changes the caller's list in place. The same three instances are
     * added again each time after onDateSelected removed them.
     */
    override fun addDecoratorSelectedDays(days: MutableList<CalendarDay>) {
        // Assumes at least one day; an empty list throws at the first index. A one-day list has
        // nothing left for the second removeAt.
        val firstDay = days[0]
        val lastDay = days[days.size - 1]
        days.removeAt(0)
        if (days.isNotEmpty()) days.removeAt(days.size - 1)

        firstSelectDecoratorCalendar.addDecoratorDay(firstDay)
        selectDecoratorCalendar.addDecoratorDay(days)
        lastSelectDecoratorCalendar.addDecoratorDay(lastDay)

        findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(firstSelectDecoratorCalendar)
        findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(selectDecoratorCalendar)
        findViewById<MaterialCalendarView>(R.id.calendar).addDecorator(lastSelectDecoratorCalendar)

        findViewById<MaterialCalendarView>(R.id.calendar).invalidateDecorators()

        // Adds another enabling decorator over the stored days after the selection decorators, so
        // the available days' enabled state is set again on top of them.
        enabledAvaiableDays(enabledList)
    }

    /**
     * Stores the presenter's chosen dates as they are, for onBackPressed to return.
     */
    override fun setSelectionListDate(days: List<Date>) {
        lastSelection = days
    }


    /**
     * A result is set only when a selection exists. Edit mode also needs INDEX_EDIT, which is 0
     * when absent, and nothing is returned if the intent has no extras. super.onBackPressed runs
     * in every case, after the result.
     */
    override fun onBackPressed() {
        if(lastSelection.isNotEmpty()){
            if(isEdit){
                intent?.extras?.let {
                    val indexEdit = it.getInt("INDEX_EDIT")
                    presenter.setResultEditDateChoose(this,lastSelection,indexEdit)
                }
            }else{
                presenter.setResultCreateDateChoose(this,lastSelection)
            }
        }
        super.onBackPressed()
    }
}
