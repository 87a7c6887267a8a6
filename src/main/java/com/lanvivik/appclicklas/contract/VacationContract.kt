/*
 * Covers a vacation screen that loads a VacationResponse, lets the user pick dates on a calendar
 * and sends create, cancel or edit requests. onClickInitDate takes the same arguments as
 * openCalendarToCreate, and the pick returns through onResultCreateCalendar. Editing an approved
 * range goes through openCalendarToEdit and returns through onResultEditCalendar. Interactor calls
 * return nothing and report through InteractorOutput.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.DatesStartStatus
import com.lanvivik.appclicklas.network.bean.Historic
import com.lanvivik.appclicklas.network.bean.OptionVacationRequest
import com.lanvivik.appclicklas.network.bean.OptionVacationResponse
import com.lanvivik.appclicklas.network.bean.RangeDate
import com.lanvivik.appclicklas.network.bean.VacationResponse

import java.util.ArrayList

interface VacationContract {

    interface View {

        fun toolbarInit()
        fun showProgress()
        fun hideProgress()
        fun showConstraint()
        fun hideConstraint()
        fun showButtonHistoric()
        fun setVacationResponse(vacationResponse: VacationResponse)
        fun showToastMessage(message: String)
        fun setupPendingDays(pendings: List<DatesStartStatus>)
        fun setupApprovedDays(approved: List<RangeDate>)
        fun hideApprovedVacation()
        fun showDialogMessage(message: String)
        fun setChosenInitDate(date: String)
        fun addChosenDateToMap(initString: String, indexEdit: Int)
        fun setTextInitEnd(initString: String, endString: String)
        fun setDateSelectedOnEdit(initString: String, endString: String, indexEdit: Int)
        fun removeDateMapSuccesEdit(indexEdit: Int)
        fun showAllOptionsDay(values: List<Int>, days: Int)
    }

    interface Presenter {

        fun onCreate()
        /**
         * The create path comes back with a start date and a day count rather than an end date,
         * unlike the edit path, which returns both ends.
         */
        fun onResultCreateCalendar(initDate: String, daysSelected: Int)
        /**
         * Takes the day count first and the start date second, the reverse of the order in
         * onResultCreateCalendar.
         */
        fun setLastDateInSelectRange(daysSelected: Int, initDateSelected: String)
        fun createOrCancelVacation(optionVacationRequest: OptionVacationRequest)
        fun editVacation(optionVacationRequest: OptionVacationRequest, indexEdit: Int)
        fun onClickHistoric(historics: ArrayList<Historic>)
        fun onClickEditApprovedDate(
            response: VacationResponse,
            daysOption: Int,
            dateSelected: String,
            indexApproved: Int
        )
        fun onClickInitDate(
            response: VacationResponse,
            daysOptionSelected: Int,
            dateSelected: String
        )
        /**
         * indexEdit identifies the approved range being edited. It has to be carried on unchanged
         * so that the success callback and removeDateMapSuccesEdit address the same entry.
         */
        fun onResultEditCalendar(initDate: String, endDate: String, indexEdit: Int)
    }

    interface Interactor {

        fun vacationData()
        fun createOrCancelVacation(optionVacationRequest: OptionVacationRequest)
        /**
         * The index is passed in and handed back in editVacationDataSuccess, so the interactor
         * need not keep it between the request and the reply.
         */
        fun editVacation(optionVacationRequest: OptionVacationRequest, indexEdit: Int)
    }

    interface InteractorOutput {

        fun vacationDataSuccess(response: VacationResponse)
        fun vacationDataError(message: String)
        /**
         * Unlike editVacationDataSuccess, this carries no index, so an edit failure reported here
         * cannot be tied to a particular range by this call alone.
         */
        fun optionVacationDataError(message: String)
        fun createOrCancelVacationDataSuccess(response: OptionVacationResponse)
        fun editVacationDataSuccess(response: OptionVacationResponse, indexEdit: Int)
    }

    interface Router {

        fun openHistoric(historics: ArrayList<Historic>)
        fun openCalendarToCreate(
            response: VacationResponse,
            daysOptionsSelected: Int,
            dateSelected: String
        )

        fun openCalendarToEdit(
            response: VacationResponse,
            daysOptionsSelected: Int,
            dateSelected: String,
            indexApproved: Int
        )
    }
}
