/*
 * Declares the employee data screen. Presenter.onCreate and Interactor.getEmployeeData begin the
 * flow, and InteractorOutput reports an EmployeeDataResponse or an error message. This
 * InteractorOutput declares its own onError instead of extending BaseContract.InteractorOutput.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.network.bean.EmployeeDataResponse

interface EmployeeContract {

    interface Interactor {
        fun getEmployeeData()
    }

    interface InteractorOutput {
        fun onSuccessEmployeeData(employeeDataResponse: EmployeeDataResponse)
        fun onError(message: String)
    }

    interface View: BaseContract.View{
        fun setupValues(employeeDataResponse: EmployeeDataResponse)
        fun hideConstraint()
        fun showErrorMessage(message: String)
        fun showConstraint()
        fun toolbarInit()
    }

    interface Presenter {
        fun onCreate()
    }
}
