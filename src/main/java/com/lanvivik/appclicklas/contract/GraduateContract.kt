/*
 * Declares the graduation screen's roles as nested interfaces. The View shows loading, errors and
 * a delete-course dialog, the Presenter builds the displayed list from a CoursesResponse, and the
 * Interactor loads and deletes courses. Interactor methods return Unit, so their outcomes reach
 * the screen through the InteractorOutput callbacks. Those callbacks keep load errors apart from
 * delete failures and delete errors.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.model.Graduate
import com.lanvivik.appclicklas.network.bean.CoursesResponse

interface GraduateContract {

    interface View: BaseContract.View, BaseContract.Alert {
        fun showLoadingSpot()
        fun hideLoadingSpot()
        fun toolbarInit()
        fun showAddButton()
        fun showErrorMessage(message: String)
        fun showAlertDialogDeleteCourse()
    }

    interface Presenter {
        fun onCreate()
        fun onShowAlertDialogDeleteCourse(): Boolean
        fun onDeleteGraduate()
        /**
         * Returns a nullable list, so callers must handle a null result as well as an empty one.
         */
        fun createListGraduation(data: CoursesResponse): List<Graduate>?
    }

    interface Router {
        fun goToIncludeGraduate()
        fun goToUpadteGraduate(graduate: Graduate): Boolean
    }

    interface Interactor {
        fun getCourses()
        /**
         * Identifies the course to delete by its start and end dates and its SHARP id.
         */
        fun deleteCourses(dateStart: String, dateFinish: String, sharp: String)
    }

    interface InteractorOutput: BaseContract.View {
        fun getListGraduationSuccess(data: CoursesResponse)
        fun onError(message: String)
        fun onFailedDeleteGraduate(message: String)
        fun onSuccessDeleteGraduate(message: String)
        fun onErrorDelete(message: String)
    }

}
