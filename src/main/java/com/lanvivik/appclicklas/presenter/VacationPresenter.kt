/*
 * Presents the vacation screen. It loads vacation data through the interactor, then fills in the
 * pending and approved days and the lengths the user can pick. It also works out the end date of a
 * chosen range. Creating, cancelling or editing a request shows progress and sends the request
 * through the interactor. When the response status is true, all data is reloaded so the screen
 * reflects the change; a false status hides progress and shows the server's message. Calendar and
 * history screens are opened through the router, and calendar results are handled by
 * onResultCreateCalendar and onResultEditCalendar.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.VacationContract
import com.lanvivik.appclicklas.interactor.VacationInteractor
import com.lanvivik.appclicklas.network.bean.Historic
import com.lanvivik.appclicklas.network.bean.OptionVacationRequest
import com.lanvivik.appclicklas.network.bean.OptionVacationResponse
import com.lanvivik.appclicklas.network.bean.VacationResponse
import com.lanvivik.appclicklas.router.VacationRouter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class VacationPresenter(val view: VacationContract.View?, val activity: Activity) : VacationContract.Presenter, VacationContract.InteractorOutput{

    private val interactor = VacationInteractor(this, activity)
    private val router = VacationRouter(activity)

    override fun onCreate() {
        view?.toolbarInit()
        view?.showButtonHistoric()
        view?.hideConstraint()
        view?.showProgress()

        interactor.vacationData()
    }

    override fun vacationDataSuccess(response: VacationResponse) {
        view?.hideProgress()
        view?.showConstraint()
        // The pending, approved and days fields must be non-null in the response, or these lines
        // throw.
        view?.setupPendingDays(response.pending!!)
        view?.setupApprovedDays(response.approved!!)
        view?.setVacationResponse(response)

        view?.showAllOptionsDay(getAllOptionsDays(response.days!!), response.days!!)

    }

    // Every multiple of seven up to the total, plus the total itself
    private fun getAllOptionsDays(totalDays: Int) : List<Int>{

        val options = ArrayList<Int>()

        // Worked example: 15 gives 7, 14 and then 15. 14 gives only 7 and 14, since the total is
        // already a multiple of seven. 5 gives just 5, and 0 gives an empty list.
        for (days in 1..totalDays){
            if (days % 7 == 0){
                options.add(days)
            }

            if (days == totalDays) break
        }

        if (totalDays % 7 != 0){
            options.add(totalDays)
        }

        return options
    }

    override fun onResultCreateCalendar(initDate: String, daysSelected: Int) {
        view?.setChosenInitDate(initDate)
        setLastDateInSelectRange(daysSelected, initDate)
    }

    override fun setLastDateInSelectRange(daysSelected: Int, initDateSelected: String) {

        val calendar : Calendar = GregorianCalendar()
        val initDate : Date = convertStringToDate(initDateSelected)
        val lastDate : Date = convertStringToDate(initDateSelected)
        // The calendar keeps its own copy of the time, so the result is written back into
        // lastDate. initDate is parsed separately so that it keeps the start.
        calendar.time = lastDate
        // The start day counts as the first day, hence the minus one: starting on the 10th with 7
        // days ends on the 16th.
        calendar.add(Calendar.DAY_OF_MONTH, daysSelected - 1)
        lastDate.time = calendar.timeInMillis

        view?.setTextInitEnd(convertDateToString(initDate), convertDateToString(lastDate))
    }

    private fun convertDateToString(date: Date) : String {
        return setMaskDate(SimpleDateFormat("yyyy-MM-dd").format(date))
    }

    private fun convertStringToDate(dateText: String) : Date {
        // Must be like "2019-02-20"
        return SimpleDateFormat("yyyy-MM-dd").parse(dateText)
    }

    override fun onResultEditCalendar(initDate: String, endDate: String, indexEdit: Int) {
        // The map gets the date as it was received, while the view gets it re-masked for display.
        view?.addChosenDateToMap(initDate, indexEdit)
        view?.setDateSelectedOnEdit(setMaskDate(initDate), setMaskDate(endDate), indexEdit)
    }

    private fun setMaskDate(dateString : String) : String {
        // Expects yyyy-MM-dd and reorders it to dd/MM/yyyy. Input with fewer than two dashes
        // throws an index error.
        val dayFirst = dateString.split("-")
        return dayFirst[2] + "/" + dayFirst[1] + "/" + dayFirst[0]
    }

    override fun onClickInitDate(response: VacationResponse, daysOptionSelected: Int, dateSelected: String) {
        router?.openCalendarToCreate(response, daysOptionSelected, dateSelected)
    }

    override fun vacationDataError(message: String) {
        view?.hideProgress()
        view?.showDialogMessage(message)
    }

    override fun createOrCancelVacation(optionVacationRequest: OptionVacationRequest) {
        view?.showProgress()
        interactor.createOrCancelVacation(optionVacationRequest)
    }

    override fun createOrCancelVacationDataSuccess(response: OptionVacationResponse) {
        // On success the toast is shown and all data is reloaded. The progress bar stays until
        // vacationDataSuccess or vacationDataError hides it.
        if (response.status){
            view?.showToastMessage(activity.getString(R.string.create_vacation_success))
            interactor.vacationData()
        } else {
            optionVacationDataError(response.message)
        }
    }

    override fun editVacation(optionVacationRequest: OptionVacationRequest, indexEdit: Int) {
        view?.showProgress()
        interactor.editVacation(optionVacationRequest, indexEdit)
    }

    override fun editVacationDataSuccess(response: OptionVacationResponse, indexEdit: Int) {
        if (response.status){
            interactor.vacationData()
        } else {
            optionVacationDataError(response.message)
        }
    }

    override fun onClickEditApprovedDate(response: VacationResponse, daysOption: Int, dateSelected: String, indexApproved: Int) {
        router.openCalendarToEdit(response, daysOption, dateSelected, indexApproved)
    }

    override fun optionVacationDataError(message: String) {
        view?.hideProgress()
        view?.showToastMessage(message)
    }

    override fun onClickHistoric(historics: ArrayList<Historic>) {
        router.openHistoric(historics)
    }
}
