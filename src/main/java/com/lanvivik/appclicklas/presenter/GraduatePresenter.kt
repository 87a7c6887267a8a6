package com.lanvivik.appclicklas.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.GraduateContract
import com.lanvivik.appclicklas.interactor.GraduateInteractor
import com.lanvivik.appclicklas.model.Graduate
import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.view.adapter.GraduateListAdapter

import java.util.ArrayList

/***
 * Presenter of Graduate
 */
class GraduatePresenter(
    val view: GraduateContract.View?,
    val activity: Activity
): GraduateContract.Presenter,
    GraduateContract.InteractorOutput{

    /**
     * The list of all courses
     */
    private lateinit var list: List<Graduate>

    /**
     * Public and non-null, so the ?. calls on it below never skip the call.
     */
    val interactor: GraduateContract.Interactor =
        GraduateInteractor(
            this,
            this.activity
        )

    /**
     * Static slots holding the course picked for deletion; they are shared by every instance and
     * must all be set before onDeleteGraduate, or reading them throws.
     */
    companion object{
        /**
         * Var to get the date when the course is finish
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var dateFinishCompanion: String
        /**
         * Var to get the date when the course is start
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var dateStartCompanion: String
        /**
         * Var to get the sharp id on deleting course
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var sharpCompanion: String
    }

    /**
     * Method of configuration on create the activity
     */
    override fun onCreate() {
        /**
         * Set the toolbar on page
         */
        view?.toolbarInit()

        /**
         * Show the add button
         */
        view?.showAddButton()

        /**
         * Set the visibility of loading
         */
        view?.showLoading()

        /**
         * Call the interactor method
         */
        interactor?.getCourses()
    }

    /**
     * @param [coursesResponse] List with all graduates
     */
    override fun getListGraduationSuccess(coursesResponse: CoursesResponse) {
        // Built before the adapter so the adapter and the empty check see the same list; it stays
        // uninitialised until the first successful load.
        this.list = createListGraduation(coursesResponse)

        /**
         * Call recycler view of graduates
         */
        this.activity.findViewById<RecyclerView>(R.id.recyclerViewGraguate)
            .layoutManager =  LinearLayoutManager(this.activity.applicationContext)

        /**
         * Adapter from graduates
         */
        val graduateListAdapter = GraduateListAdapter(
            this.activity,
            this.list,
            this.view
        )

        /**
         * Set adapter into recycler view
         */
        this.activity.findViewById<RecyclerView>(R.id.recyclerViewGraguate)
            .setAdapter(graduateListAdapter)

        /**
         * Hide loading of screen
         */
        this.view?.hideLoading()

        /**
         * show the empty view of graduates
         */
        if (this.list.isEmpty()) this.activity.findViewById<ConstraintLayout>(R.id.constraintEmptyGraduate).visibility =
            View.VISIBLE
    }
    /**
     * @param [coursesResponse] List with all graduates
     */
    override fun createListGraduation(coursesResponse: CoursesResponse): List<Graduate> {
        // Fields are copied as given with no null checks, so nulls from the response pass straight
        // into Graduate.
        return ArrayList<Graduate>().apply {
            // No courses gives an empty list, which shows the empty-graduate view.
            coursesResponse.userCourses.forEach {
                this.add(
                    Graduate(
                        levalGraduate = it.degreeLevel,
                        dateStart = it.startDate,
                        dateFinish = it.endDate,
                        college = it.institutionName,
                        areaGraduate = it.courseName,
                        sharp = it.sharpId,
                        avarage = it.grade,
                        degreeLevelId = it.degreeLevelId,
                        courseId = it.courseId,
                        statusId =  it.statusId
                    )
                )
            }
        }
    }

    /**
     * Function to show alert of delete an course
     */
    override fun onShowAlertDialogDeleteCourse(): Boolean{
        // Always returns true once the alert is asked for.
        view?.showAlertDialogDeleteCourse()
        return true
    }

    /**
     * Function to show loading of delete a course
     * and Call of webservice
     */
    override fun onDeleteGraduate() {
        /**
         * Show loading of page
         */
        view?.showLoadingSpot()

        /**
         * Call of webservice
         */
        interactor?.deleteCourses(
            dateStartCompanion,
            dateFinishCompanion,
            sharpCompanion
        )
    }

    /**
     * @param [message] the message from server
     */
    override fun onError(message: String) {
        /**
         * Set the visibility of loading to default
         */
        this.view?.hideLoading()

        /**
         * Set a message of error network
         */
        this.view?.showErrorMessage(message)
    }

    /**
     * Function of error on deleting a course
     * @param [message] Message of server
     */
    override fun onErrorDelete(message: String) {
        /**
         * Hide loading of delete a course
         */
        view?.hideLoadingSpot()

        // Same alert as onFailedDeleteGraduate, so either path reports a failed delete the same
        // way.
        view?.showAlertDialogError(message)
    }

    /**
     * Function to show the success of deleting a course
     */
    override fun onSuccessDeleteGraduate(message: String) {
        /**
         * Hide loading of delete a course
         */
        view?.hideLoadingSpot()

        // The list is not refreshed here after a delete.
        view?.showAlertDialogSuccess(message)
    }

    /**
     * Function of fail webservice to delete a course
     * @param [message] Message of server
     */
    override fun onFailedDeleteGraduate(message: String) {
        /**
         * Hide loading of delete a course
         */
        view?.hideLoadingSpot()

        // Shows the server message as given, after the spot loading is hidden.
        view?.showAlertDialogError(message)
    }

    /**
     * Maps the contract's loading call onto the spot loader, not the full-page one used by
     * onCreate.
     */
    override fun showLoading() {
        view?.showLoadingSpot()
    }

    /**
     * Hides only the spot loader; the page loader is cleared in the load callbacks.
     */
    override fun hideLoading() {
        view?.hideLoadingSpot()
    }
}
