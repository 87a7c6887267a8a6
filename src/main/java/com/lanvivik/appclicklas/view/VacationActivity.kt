/*
 * Android screen that lets the user request, cancel and move vacation days, acting as the view
 * side of VacationContract and leaving each decision to VacationPresenter. The presenter pushes
 * data in through showAllOptionsDay, setVacationResponse, setupPendingDays and setupApprovedDays.
 * The user then picks a day count in the radio list, which reaches optionSelected, and a start
 * date, which comes back through onActivityResult, goes to the presenter and returns via
 * setChosenInitDate and setTextInitEnd. Approved items are edited by storing a pending new start
 * per list index in editApprovedDatesMap until confirmEditVacation sends it. setVacationResponse
 * must run before any click that reads response, and setupApprovedDays must build the approved
 * adapter before setDateSelectedOnEdit uses it.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.VacationContract
import com.lanvivik.appclicklas.enums.VacationOptionsEnum
import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.network.bean.Historic
import com.lanvivik.appclicklas.network.bean.OptionVacationRequest
import com.lanvivik.appclicklas.network.bean.RangeDate
import com.lanvivik.appclicklas.network.bean.VacationResponse
import com.lanvivik.appclicklas.presenter.VacationPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.Utils.Companion.collapse
import com.lanvivik.appclicklas.utils.Utils.Companion.expand
import com.lanvivik.appclicklas.utils.Utils.Companion.setPushDownAnimation
import com.lanvivik.appclicklas.view.adapter.ApprovedVacationAdapter
import com.lanvivik.appclicklas.view.adapter.PendingVacationAdapter
import com.lanvivik.appclicklas.view.adapter.RadioButtonVacationAdapter
import com.prolificinteractive.materialcalendarview.CalendarDay

import kotlinx.android.synthetic.main.activity_vacantion.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Receives clicks from the approved-vacation rows (cancel, edit, confirm, cancel edit) and from
 * the day-count radio list, besides the presenter's view callbacks.
 */
class VacationActivity : ToolbarActivity(), VacationContract.View, ApprovedVacationAdapter.ApprovedVacationListener, RadioButtonVacationAdapter.OnDayOptionSelectListener {

    ////Presenter//////
    private lateinit var  presenter: VacationContract.Presenter

    ////Atrr/////
    private var daysOptionsSelected = 0
    private var alertDialog: AlertDialog? = null
    /**
     * Start date chosen for a new request. Empty means none yet: createRequest refuses to send
     * while it is blank, and optionSelected clears it when the start label still shows the
     * placeholder.
     */
    private var calendarDateChoose : String = ""
    /**
     * Set only in setVacationResponse. onClickInitDate, the historic button listener and
     * editVacation read it, so they throw if they run before it is set.
     */
    private lateinit var response: VacationResponse
    /**
     * Maps an approved-list index to the new start date picked for that item. An entry means an
     * edit is waiting for confirmation, and it is removed on cancel or after a successful edit.
     */
    private val editApprovedDatesMap = hashMapOf<Int, String>()

    /**
     * Assigned only when setupApprovedRecyclerView gets a non-empty list.
     */
    private lateinit var approvedAdapter: ApprovedVacationAdapter

    companion object {
        /**
         * Intent extra keys read in onActivityResult: the chosen start, the chosen end and the
         * approved index being edited.
         */
        const val CHOSEN_START_DATE = "CHOSEN_START_DATE"
        const val CHOSEN_END_DATE = "CHOSEN_END_DATE"
        const val INDEX_EDIT =  "INDEX_EDIT"
        /**
         * These are matched against resultCode, not requestCode, so the calendar screen must
         * return them as its result code.
         */
        const val CREATE_CALENDAR_RESULT = 111
        const val EDIT_CALENDAR_RESULT = 222
    }

    ////VIEW////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vacantion)
        // The presenter gets this activity twice, presumably once as view and once as context, and
        // its onCreate starts the data flow back into this class.
        presenter = VacationPresenter(this, this)
        presenter.onCreate()
        val card = findViewById<RelativeLayout>(R.id.relativeLayoutVacationRequest)
        card.setPushDownAnimation()
    }

    override fun toolbarInit() {
        initToolbar()
        textViewToolbar.text = getString(R.string.vacation)
    }

    override fun showAllOptionsDay(values: List<Int>, days: Int) {

        // An empty option list means no days are left. The start container only shows a toast, the
        // request button is greyed, and no request listener is set here.
        if(values.isEmpty()) {

            textViewVacationDays.text = getString(R.string.empty_days)

            startContainer.setOnClickListener {
                showToastMessage(getString(R.string.over_days_message))
            }

            relativeLayoutVacationRequest.background = ContextCompat.getDrawable(this, R.drawable.background_disable_button)

        } else {

            //INIT
            daysOptionsSelected = values[0]

            vacationStart.setOnClickListener{
                onClickInitDate()
            }

            relativeLayoutVacationRequest.setOnClickListener {
                createRequest()
            }

            textViewVacationDays.text = "$days dias"
            daysToChoseRecycler.layoutManager = LinearLayoutManager(this)
            daysToChoseRecycler.adapter = RadioButtonVacationAdapter(this, values, this)
            daysToChoseRecycler.isNestedScrollingEnabled = false

        }

    }

    override fun setVacationResponse(vacationResponse: VacationResponse) {
        vacationStart.text = getString(R.string.select_date)
        response = vacationResponse
        // The warning toggle is shown only when isBlueCollar is false, and the flag must not be
        // null.
        if(vacationResponse.isBlueCollar!!.not()) {
            warning.visibility = View.VISIBLE
            warning.setOnClickListener {
                showHideWarningInfo()
            }
        }
    }

    private fun showHideWarningInfo() {

        // Toggles the explanatory text and turns the arrow to match. A view that is INVISIBLE
        // matches neither branch and is left as it is.
        if(warningText.visibility == View.GONE) {
            warningText.expand()
            expandMore.animate().rotation(180F).start()
        } else if (warningText.visibility == View.VISIBLE) {
            warningText.collapse()
            expandMore.animate().rotation(0F).start()
        }

    }

    private fun onClickInitDate() {
        presenter.onClickInitDate(response, daysOptionsSelected, calendarDateChoose)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Both extras default to empty, so a cancelled calendar screen or a missing extra fails
        // the blank check below and nothing happens.
        val initString = data?.extras?.getString(CHOSEN_START_DATE) ?: ""
        val endString = data?.extras?.getString(CHOSEN_END_DATE) ?: ""

        if(initString.isNotBlank() && endString.isNotBlank()) {

            when(resultCode) {
                // A new request only needs the start date and the selected day count. The returned
                // end date is not passed on.
                CREATE_CALENDAR_RESULT -> {
                    presenter.onResultCreateCalendar(initString, daysOptionsSelected)
                }
                EDIT_CALENDAR_RESULT -> {
                    // Falls back to index 0 when the extra is absent.
                    val index = data?.extras?.getInt(INDEX_EDIT) ?: 0
                    presenter.onResultEditCalendar(initString, endString, index)
                }
            }
        }
    }

    override fun setChosenInitDate(date: String) {
        calendarDateChoose = date
    }

    override fun setTextInitEnd(initString: String, endString: String) {

        vacationStart.text = initString
        vacationStart.setTextColor(Color.parseColor("#000000"))
        vacationEnd.text = endString

    }

    /**
     * Records the edit start for the item at indexEdit, replacing any earlier pick for the same
     * item.
     */
    override fun addChosenDateToMap(initString: String, indexEdit: Int) {
        editApprovedDatesMap[indexEdit] = initString

    }

   override fun setDateSelectedOnEdit(initString: String, endString: String, indexEdit: Int) {

        // A blank start leaves the approved row unchanged.
        if(initString.isNotBlank()) {
            approvedAdapter.updateItemToEdit(indexEdit, initString, endString)
        }
   }

    override fun setupPendingDays(pendings: List<DatesStartStatus>) {

        if(pendings.isNotEmpty()) {
            setupPendingRecyclerView(pendings)

        } else {
            pendingTitle.visibility = View.GONE
            pendingDateRecycler.visibility = View.GONE
        }

    }

    private fun setupPendingRecyclerView(pendingsVacation: List<DatesStartStatus>) {
        if(pendingsVacation.isNotEmpty()) {
            pendingDateRecycler.layoutManager = LinearLayoutManager(this)
            pendingDateRecycler.isNestedScrollingEnabled = false
            pendingDateRecycler.adapter = PendingVacationAdapter(this, pendingsVacation)
        } else {
            pendingDateRecycler.visibility = View.GONE
            pendingTitle.visibility = View.GONE
        }

    }

    override fun setupApprovedDays(approved: List<RangeDate>) {
        if(approved.isNotEmpty()) {
            setupApprovedRecyclerView(approved)
        } else {
            approvedContainer.visibility = View.GONE
        }
    }

    override fun hideApprovedVacation() {
        approvedCard.visibility = View.GONE
    }

    /**
     * Shows the sum of the approved ranges' days, for example ranges of 3 and 7 days give "10
     * dias". Each days value must be non-null.
     */
    private fun setupApprovedRecyclerView(approvedVacations: List<RangeDate>) {

        if(approvedVacations.isNotEmpty()) {

            approvedAdapter = ApprovedVacationAdapter(this, approvedVacations, this)

            approvedVacationRecycler.adapter = approvedAdapter
            approvedVacationRecycler.layoutManager = LinearLayoutManager(this)

            var daysApproved = 0
            approvedVacations.forEach {
                daysApproved += it.days!!
            }

            approvedDays.text = "$daysApproved dias"

        } else {
            approvedCard.visibility = View.GONE
        }

    }

    private fun createRequest() {
       // Sends a CREATE option built from the chosen start and day count, or asks the user to pick
       // a date first.
       if(calendarDateChoose.isNotBlank()) {
           val option = OptionVacationRequest(
               calendarDateChoose,
               daysOptionsSelected,
               VacationOptionsEnum.CREATE.idOption)

           presenter.createOrCancelVacation(option)
       } else {
           showToastMessage(getString(R.string.select_date_empty))
       }
    }

    override fun showButtonHistoric() {
        buttonHistoricToolbar.visibility = View.VISIBLE
        buttonHistoricToolbar.setOnClickListener {
            // Reads response at click time, so the historic list is the one from the latest
            // setVacationResponse.
            if(response.historic!!.isNotEmpty()) {
                presenter.onClickHistoric(response.historic as ArrayList<Historic>)
            } else {
                showToastMessage(getString(R.string.no_historic))
            }
        }

    }

    override fun showConstraint() {
        constraintLayoutVacation.visibility = View.VISIBLE
    }

    override fun hideConstraint() {
        constraintLayoutVacation.visibility = View.GONE
    }

    override fun showProgress() {
        progressBarVacation.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBarVacation.visibility = View.GONE
    }

    override fun showToastMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showDialogMessage(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun cancelVacation(rangeDate: RangeDate) {
       showCancelDialog(rangeDate)
    }

    private fun showCancelDialog(rangeDate: RangeDate) {
        // Built before the dialog opens, from the range's own start and day count. Both must be
        // non-null, even if the user then says no.
        val cancelVacationRequest = OptionVacationRequest(rangeDate.start!!, rangeDate.days!!, VacationOptionsEnum.CANCEL.idOption)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.cancel_title))
        builder.setMessage(getString(R.string.cancel_text))
        builder.setPositiveButton(getString(R.string.yes)) { dialog, which ->
          presenter.createOrCancelVacation(cancelVacationRequest)
        }
        builder.setNegativeButton(getString(R.string.no)) { dialog, which ->
            dialog.dismiss()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()

    }

    override fun editVacation(rangeDate: RangeDate, indexApproved: Int) {

        // An empty string tells the presenter that no new start has been picked yet for this item.
        val dateToEdit = if(editApprovedDatesMap.containsKey(indexApproved)) {
            editApprovedDatesMap.getValue(indexApproved)
        } else {
            ""
        }

        // The day count sent is the approved range's, so an edit moves the range without changing
        // its length.
        presenter.onClickEditApprovedDate(response, rangeDate.days!!, dateToEdit, indexApproved)

    }

    override fun removeDateMapSuccesEdit(indexEdit: Int) {
        editApprovedDatesMap.remove(indexEdit)
    }

    override fun cancelEditVacation(indexApproved: Int) {
        editApprovedDatesMap.remove(indexApproved)
    }

    /**
     * Sends a CHANGE option with the new start, the original day count and the original start as
     * its fourth argument. Without a pending entry it only shows a toast.
     */
    override fun confirmEditVacation(rangeDate: RangeDate, indexApproved: Int) {

       if(editApprovedDatesMap.containsKey(indexApproved)) {
           val chosenDate = editApprovedDatesMap.getValue(indexApproved)
           val optionRequestEdit = OptionVacationRequest(chosenDate, rangeDate.days!!, VacationOptionsEnum.CHANGE.idOption, rangeDate.start!!)
           presenter.editVacation(optionRequestEdit, indexApproved)
       } else {
           showToastMessage(getString(R.string.select_date_empty))
       }
    }

    override fun optionSelected(dayOption: Int) {

        daysOptionsSelected = dayOption

        // The placeholder text from setVacationResponse is the signal that no start date has been
        // shown yet.
        if(vacationStart.text.toString() != getString(R.string.select_date)) {

            val initDate = vacationStart.text.toString()

            // The label text is parsed back into a date, so it must be in the dd/MM/yyyy form. For
            // example, a start on day 3 with 5 days gives an end on day 7.
            val calendarDay = convertDateToCalendarDay(convertStringToDate(initDate))

            val cal: Calendar = GregorianCalendar()
            val newDate = Date()
            cal.time = calendarDay.date

            // The start day counts as the first vacation day
            cal.add(Calendar.DATE, daysOptionsSelected -1)
            newDate.time = cal.timeInMillis

            vacationEnd.text = convertDateToString(newDate)

        } else {
            // With no start shown, any stored start is cleared so a later request cannot reuse it
            // with a new day count.
            calendarDateChoose = ""
        }

    }

    private fun convertDateToCalendarDay(date: Date): CalendarDay {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return CalendarDay.from(calendar)
    }

    private fun convertStringToDate(dateText: String): Date {


        // Same pattern as convertDateToString below, so the two round-trip. SimpleDateFormat.parse
        // throws ParseException on text that does not fit it.
        val format = "dd/MM/yyyy"
        val simpleDateFormat = SimpleDateFormat(format)

        return simpleDateFormat.parse(dateText)
    }

    private fun convertDateToString(date: Date): String {
        val format = "dd/MM/yyyy"
        val simpleDateFormat = SimpleDateFormat(format)

        return simpleDateFormat.format(date)
    }

}
