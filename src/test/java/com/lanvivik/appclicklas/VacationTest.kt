/*
 * Tests the vacation screens for user 1001: the balance and the lengths that can be chosen,
 * approved and pending ranges, the calendar used to pick a start, and the history. A test may
 * first change the server's vacation record under its lock, then opens VacationActivity and waits
 * for the progress bar to hide. Starts are picked through choose, which taps a day cell in
 * CalendarVacationActivity, presses back and passes any result back to the opener. Expected dates
 * are built from LocalDate.now(), so the checks move along with the current date.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.stubs.RangeDate
import com.lanvivik.appclicklas.stubs.holidays
import com.lanvivik.appclicklas.stubs.nextMonday
import com.lanvivik.appclicklas.view.CalendarVacationActivity
import com.lanvivik.appclicklas.view.HistoricVacationActivity
import com.lanvivik.appclicklas.view.VacationActivity
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class VacationTest : AppTest() {
    /**
     * A getter, so assertions see the server's current vacation record after each request.
     */
    private val vac get() = server.state.users["1001"]!!.vacation
    /**
     * Formats a date the way the screens display it, as day/month/year with slashes.
     */
    private fun LocalDate.shown() = format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
    /** Row [pos] of the list [id] of [a]. */
    private fun row(a: Activity, id: Int, pos: Int = 0) = row(a.rv(id), pos)

    /** Logs 1001 in, taps Vacaciones on Home and waits for the vacation data. */
    private fun openVacations(): VacationActivity {
        val a = open(VacationActivity::class.java, "Vacaciones")
        waitUntil { a.findViewById<View>(R.id.progressBarVacation).visibility == View.GONE }
        return a
    }

    /** A finger tap: DOWN and UP, so a disabled view ignores it as on a device. */
    private fun tap(v: View) {
        // Both events share one down time, with the UP ten milliseconds later. Unlike
        // performClick, dispatchTouchEvent goes through the view's own enabled check, so a
        // disabled day ignores the tap.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /** The calendar's cell of [d], after paging the calendar to its month. */
    private fun day(cal: CalendarVacationActivity, d: LocalDate): View {
        val mcv = cal.requireViewById<MaterialCalendarView>(R.id.calendar)
        // CalendarDay.from takes a zero-based month here, hence the minus one.
        val cd = CalendarDay.from(d.year, d.monthValue - 1, d.dayOfMonth)
        mcv.currentDate = cd
        // Measuring and laying out at a fixed size makes the calendar build the day cells of the
        // page just selected.
        mcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); mcv.layout(0, 0, 1000, 1200)
        idle()
        // Day cells are found by class name and their date is read by reflection; isShown skips
        // cells that are not on the displayed page.
        return views(mcv).first { v ->
            v.javaClass.simpleName == "DayView" && v.isShown &&
                v.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(v) == cd
        }
    }

    /** Chooses [d] in the calendar opened by [from] and goes back. */
    private fun choose(from: Activity, d: LocalDate) {
        val cal = next(from, CalendarVacationActivity::class.java)
        tap(day(cal, d))
        cal.onBackPressed()
        val s = shadowOf(cal)
        // The result set on back is handed to the opener by hand. If no result was set, no day was
        // accepted and nothing is delivered.
        if (s.resultIntent != null) shadowOf(from).receiveResult(cal.intent, s.resultCode, s.resultIntent)
    }

    /** First day on or after [d] that is not a holiday of the stand-in. */
    private fun workday(d: LocalDate): LocalDate = if (d in holidays(d.year)) workday(d.plusDays(1)) else d

    @Test
    fun balanceApprovedOptionsWarningAndHistory() {
        synchronized(server.state) { vac.blueCollar = false }
        val a = openVacations()
        // With blueCollar false the balance is 21 days, offered in steps of 7, 14 and 21.
        assertEquals("21 dias", a.text(R.id.textViewVacationDays))
        assertEquals(listOf("7 dias", "14 dias", "21 dias"), rows(a.rv(R.id.daysToChoseRecycler)).map { it.rowText(R.id.radioText) })
        val approved = row(a, R.id.approvedVacationRecycler)
        assertEquals(LocalDate.parse(vac.approved[0].start).shown(), approved.findViewById<TextView>(R.id.startDate).text.toString())
        assertEquals("14 dias", a.text(R.id.approvedDays))
        // Nothing is pending yet, so the pending list is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.pendingDateRecycler).visibility)
        a.findViewById<View>(R.id.warning).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.warningText).visibility)
        a.findViewById<View>(R.id.buttonHistoricToolbar).performClick()
        val h = next(a, HistoricVacationActivity::class.java)
        assertEquals(2, h.rv(R.id.historicRecycler).adapter!!.itemCount)
        assertEquals(vac.historic[0].from.let { LocalDate.parse(it).shown() }, row(h, R.id.historicRecycler).findViewById<TextView>(R.id.startValue).text.toString())
    }

    @Test
    fun requestedRangeIsPendingAfterReload() {
        val a = openVacations()
        // Fourteen days ahead, moved past holidays, so the start is far enough away to be allowed.
        val start = workday(LocalDate.now().plusDays(14))
        row(a, R.id.daysToChoseRecycler, 1).performClick() // 14 days
        a.findViewById<View>(R.id.vacationStart).performClick()
        choose(a, start)
        assertEquals(start.shown(), a.text(R.id.vacationStart))
        // A 14-day range ends 13 days after its start, because the start day counts.
        assertEquals(start.plusDays(13).shown(), a.text(R.id.vacationEnd))
        a.findViewById<View>(R.id.relativeLayoutVacationRequest).performClick()
        waitUntil { vac.pending.isNotEmpty() && a.findViewById<RecyclerView>(R.id.pendingDateRecycler).adapter != null }
        assertEquals(a.getString(R.string.create_vacation_success), ShadowToast.getTextOfLatestToast())
        assertEquals(start.toString(), vac.pending[0].start)
        assertEquals(14, vac.pending[0].days)
        // The stored balance of 21 drops to 7 once the 14 requested days are taken.
        assertEquals(7, vac.days)
        assertEquals("7 dias", a.text(R.id.textViewVacationDays))
        assertEquals(start.plusDays(13).shown(), row(a, R.id.pendingDateRecycler).findViewById<TextView>(R.id.endDate).text.toString())
    }

    @Test
    fun cancelledRangeIsGone() {
        val a = openVacations()
        row(a, R.id.approvedVacationRecycler).findViewById<View>(R.id.buttonCancel).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.cancel_title), shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { vac.approved.isEmpty() && a.findViewById<View>(R.id.approvedContainer).visibility == View.GONE }
        // Cancelling the 14-day approved range returns its days, raising the balance from 21 to
        // 35.
        assertEquals(35, vac.days)
        assertEquals("35 dias", a.text(R.id.textViewVacationDays))
    }

    @Test
    fun movedRangeShowsItsNewStart() {
        val a = openVacations()
        val old = LocalDate.parse(vac.approved[0].start)
        // The new start is three weeks after the old one, moved past holidays; the 14-day length
        // is kept.
        val start = workday(old.plusDays(21))
        val item = row(a, R.id.approvedVacationRecycler)
        item.findViewById<View>(R.id.buttonEdit).performClick()
        item.findViewById<View>(R.id.startEditContainer).performClick()
        choose(a, start)
        val editing = row(a, R.id.approvedVacationRecycler)
        assertEquals(start.shown(), editing.findViewById<TextView>(R.id.vacationStartEdit).text.toString())
        assertEquals(start.plusDays(13).shown(), editing.findViewById<TextView>(R.id.endDateEdit).text.toString())
        row(a, R.id.approvedVacationRecycler).findViewById<View>(R.id.buttonConfirmEdit).performClick()
        waitUntil { vac.approved[0].start == start.toString() && a.findViewById<View>(R.id.progressBarVacation).visibility == View.GONE }
        assertEquals(start.plusDays(13).toString(), vac.approved[0].until)
        // A move leaves the balance at 21.
        assertEquals(21, vac.days)
        val moved = row(a, R.id.approvedVacationRecycler)
        assertEquals(start.shown(), moved.findViewById<TextView>(R.id.startDate).text.toString())
        assertEquals(start.plusDays(13).shown(), moved.findViewById<TextView>(R.id.endDate).text.toString())
    }

    @Test
    fun aRecycledRowShowsOnlyTheRangeItIsBoundTo() {
        val near = LocalDate.now().plusDays(10) // too near to cancel or move
        synchronized(server.state) { vac.approved.add(RangeDate(2, near.toString(), near.plusDays(6).toString(), 7, true, vac.minDate, vac.endLimit)) }
        val a = openVacations()
        row(a, R.id.approvedVacationRecycler).findViewById<View>(R.id.buttonEdit).performClick()
        // Binds position 1 into the holder that was put into edit mode for position 0. The
        // recycled holder must drop the edit state and show the near range's own start.
        val recycled = rebind(a.rv(R.id.approvedVacationRecycler), 0, 1)
        assertEquals(View.VISIBLE, recycled.findViewById<View>(R.id.startDate).visibility)
        assertEquals(View.INVISIBLE, recycled.findViewById<View>(R.id.startEditContainer).visibility)
        assertEquals(near.shown(), recycled.findViewById<TextView>(R.id.startDate).text.toString())
        val before = ShadowAlertDialog.getLatestAlertDialog()
        recycled.findViewById<View>(R.id.buttonCancel).performClick()
        // The near range cannot be cancelled, so the click opens no new dialog.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aPendingRangeWithoutAStartShowsNoDates() {
        val a = openVacations()
        a.setupPendingDays(listOf(DatesStartStatus(null, 7, "P"))) // as the presenter passes such a response
        // A pending range with a null start shows an empty end date.
        assertEquals("", row(a, R.id.pendingDateRecycler).findViewById<TextView>(R.id.endDate).text.toString())
    }

    @Test
    fun aOneDayApprovedRangeIsMarkedOnTheCalendar() {
        val d = LocalDate.parse(vac.approved[0].start)
        // Setting until to start and days to 1 makes a one-day range, whose day must still be
        // disabled.
        synchronized(server.state) { vac.approved[0].run { until = start; days = 1 } }
        val a = openVacations()
        a.findViewById<View>(R.id.vacationStart).performClick()
        assertFalse(day(next(a, CalendarVacationActivity::class.java), d).isEnabled)
    }

    @Test
    fun disabledDaysCantBeChosenAndAStartIsRequired() {
        synchronized(server.state) { vac.onlyMonday = true }
        val a = openVacations()
        val old = vac.approved[0].start
        a.findViewById<View>(R.id.vacationStart).performClick()
        val cal = next(a, CalendarVacationActivity::class.java)
        // The first Monday on or after two weeks from now, moved a week later if it is a holiday.
        val monday = nextMonday(LocalDate.now().plusDays(14)).let { if (it in holidays(it.year)) it.plusDays(7) else it }
        assertTrue(day(cal, monday).isEnabled)
        // before min_date, a Monday inside the approved range, not a Monday
        for (d in listOf(LocalDate.now().plusDays(3), LocalDate.parse(old).plusDays(7), monday.plusDays(1))) {
            val cell = day(cal, d)
            assertFalse(cell.isEnabled)
            // Tapping a disabled cell must not select it, so pressing back sets no result.
            tap(cell)
        }
        cal.onBackPressed()
        assertNull(shadowOf(cal).resultIntent)
        assertEquals(a.getString(R.string.select_date), a.text(R.id.vacationStart))
        a.findViewById<View>(R.id.relativeLayoutVacationRequest).performClick()
        assertEquals(a.getString(R.string.select_date_empty), ShadowToast.getTextOfLatestToast())
        // confirming a move without a new start
        val item = row(a, R.id.approvedVacationRecycler)
        item.findViewById<View>(R.id.buttonEdit).performClick()
        // The reset makes sure the next toast read can only come from the confirm click.
        ShadowToast.reset()
        item.findViewById<View>(R.id.buttonConfirmEdit).performClick()
        assertEquals(a.getString(R.string.select_date_empty), ShadowToast.getTextOfLatestToast())
        idle()
        // Neither request reached the server: nothing is pending and the approved start is
        // unchanged.
        assertTrue(vac.pending.isEmpty() && vac.approved[0].start == old)
    }

    @Test
    fun aStartIsOfferedWhenItsRangeEndsByTheLimit() {
        val start = workday(LocalDate.now().plusDays(30))
        // The limit is eight days after start. A 7-day range from start ends at start+6, inside
        // the limit; from start+3 it would end at start+9, past the limit.
        synchronized(server.state) { vac.endLimit = start.plusDays(8).toString() }
        val a = openVacations()
        row(a, R.id.daysToChoseRecycler, 0).performClick() // 7 days
        a.findViewById<View>(R.id.vacationStart).performClick()
        val cal = next(a, CalendarVacationActivity::class.java)
        assertTrue(day(cal, start).isEnabled)
        assertFalse(day(cal, start.plusDays(3)).isEnabled)
    }

    @Test
    fun refusalIsToastedAndNoDaysLeftBlocksTheStart() {
        val a = openVacations()
        a.findViewById<View>(R.id.vacationStart).performClick()
        choose(a, workday(LocalDate.now().plusDays(14)))
        // The balance is emptied on the server after the start was chosen, so the server refuses
        // the request and its message is toasted.
        synchronized(server.state) { vac.days = 0 } // spent meanwhile
        a.findViewById<View>(R.id.relativeLayoutVacationRequest).performClick()
        waitUntil { a.findViewById<View>(R.id.progressBarVacation).visibility == View.GONE }
        assertEquals("No tiene días suficientes (disponibles: 0)", ShadowToast.getTextOfLatestToast())
        assertTrue(vac.pending.isEmpty())
        synchronized(server.state) { vac.historic.clear() }
        // With the history also cleared, a fresh screen shows empty_days, refuses to open the
        // calendar, and toasts no_historic instead of opening the history.
        val empty = Robolectric.buildActivity(VacationActivity::class.java).setup().get()
        waitUntil { empty.findViewById<View>(R.id.progressBarVacation).visibility == View.GONE }
        assertEquals(a.getString(R.string.empty_days), empty.text(R.id.textViewVacationDays))
        empty.findViewById<View>(R.id.startContainer).performClick()
        assertEquals(a.getString(R.string.over_days_message), ShadowToast.getTextOfLatestToast())
        empty.findViewById<View>(R.id.buttonHistoricToolbar).performClick()
        assertEquals(a.getString(R.string.no_historic), ShadowToast.getTextOfLatestToast())
        // Neither the start container nor the history button started an activity.
        assertNull(shadowOf(empty).nextStartedActivity)
    }
}
