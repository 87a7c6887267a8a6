package com.lanvivik.appclicklas.presenter

import android.app.Activity

import com.lanvivik.appclicklas.contract.EmployeeContract
import com.lanvivik.appclicklas.interactor.EmployeeDataInteractor
import com.lanvivik.appclicklas.network.bean.EmployeeDataResponse

/***
 * Presenter from employee data
 */
class EmployeeDataPresenter(
    val view: EmployeeContract.View?,
    var activity: Activity
): EmployeeContract.Presenter,
   EmployeeContract.InteractorOutput{

    /**
     * Interactor from page of employees data
     */
    private val interactor: EmployeeContract.Interactor =
        EmployeeDataInteractor(
            this,
            this,
            this.activity
        )

    /**
     * In this method you can make all func on create the page
     */
    override fun onCreate() {
        /**
         * Set the employer data to constraint default
         */
        this.view?.hideConstraint()

        /**
         * Show loading
         */
        this.view?.showLoading()

        /**
         * Configuration of toolbar
         */
        this.view?.toolbarInit()

        /**
         * Call of webservice about employer data
         */
        this.interactor?.getEmployeeData()
    }

    /**
     * @param [employeeDataResponse] the response of employee data
     */
    override fun onSuccessEmployeeData(employeeDataResponse: EmployeeDataResponse) {
        /**
         * Show employer data constraint
         */
        this.view?.showConstraint()

        /**
         * Set the loading of default
         */
        this.view?.hideLoading()

        /**
         * Set the values on text views
         */
        this.view?.setupValues(employeeDataResponse)
    }

    /**
     * @param [message] the message from server
     */
    override fun onError(message: String) {
        /**
         * Show constraint of employer data
         */
        this.view?.showConstraint()

        /**
         * Set visibility of loading to default
         */
        this.view?.hideLoading()

        /**
         * Show message of error
         */
        this.view?.showErrorMessage(message)
    }
}
