/*
 * Shows one employee's profile record. onCreate inflates the layout, builds the presenter and
 * calls its onCreate. From then on the presenter drives the screen through the contract methods:
 * loading and content visibility, an error dialog, and setupValues, which fills the text views
 * from an EmployeeDataResponse. Paired fields appear as "id - name" only when both halves are
 * non-null; otherwise that view keeps whatever the layout gave it.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.EmployeeContract
import com.lanvivik.appclicklas.network.bean.EmployeeDataResponse
import com.lanvivik.appclicklas.presenter.EmployeeDataPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.ConvertDate

import kotlinx.android.synthetic.main.activity_employee_data.*

class EmployeeDataActivity : ToolbarActivity(), EmployeeContract.View {

    // Assigned in onCreate before presenter.onCreate runs; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var presenter: EmployeeContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_data)
        // This activity is passed for both constructor parameters, so the presenter reaches the
        // screen only through the contract methods below.
        presenter = EmployeeDataPresenter(this, this)
        presenter.onCreate()
    }

    override fun toolbarInit() {
        super.initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.employe_data)
    }

    override fun setupValues(employeeDataResponse: EmployeeDataResponse){
                // These single fields are assigned with no null check, unlike the paired fields,
                // which are guarded.
                textViewEmployeeDataFile.text = employeeDataResponse.userId

                // Both halves must be non-null: userRoleId "12" and userRole "Sales" give "12 -
                // Sales", and if either is null the view is not touched. The next four blocks
                // follow the same rule.
                if (employeeDataResponse.userRoleId != null && employeeDataResponse.userRole != null) {
                    textViewEmployeeDataOrganizationalUnit.text = "${employeeDataResponse.userRoleId} - "
                            .plus("${employeeDataResponse.userRole}")
                }
                textViewEmployeeDataBand.text = employeeDataResponse.userBand

                if (employeeDataResponse.userCostCenterId != null && employeeDataResponse.userCostCenter != null) {
                    textViewEmployeeDataConstCenter.text = "${employeeDataResponse.userCostCenterId} - "
                            .plus("${employeeDataResponse.userCostCenter}")
                }

                if (employeeDataResponse.userPositionId != null && employeeDataResponse.userPosition != null) {
                    textViewEmployeeDataPosition.text = "${employeeDataResponse.userPositionId} - "
                            .plus("${employeeDataResponse.userPosition}")
                }

                if (employeeDataResponse.managerId != null && employeeDataResponse.managerName != null) {
                    textViewEmployeeDataManager.text = "${employeeDataResponse.managerId} - "
                            .plus("${employeeDataResponse.managerName}")
                }

                if (employeeDataResponse.hrbpId != null && employeeDataResponse.hrbpName != null) {
                    textViewEmployeeDataHRBP.text = "${employeeDataResponse.hrbpId} - "
                            .plus("${employeeDataResponse.hrbpName}")
                }

                if (employeeDataResponse.unityId != null && employeeDataResponse.unityName != null) {
                    textViewEmployeeDataWorkCenter.text = "${employeeDataResponse.unityId} - "
                            .plus("${employeeDataResponse.unityName}")
                }


                // The !! depends on this check, since the property cannot be smart-cast;
                // ConvertDate.serverToDefault produces the displayed text.
                if (employeeDataResponse.userDateofBirth != null) {
                    val convertDate = ConvertDate()
                    textViewEmployeeDataDateBirth.text = convertDate.serverToDefault(employeeDataResponse.userDateofBirth!!)
                }

                // Only these four exact keys are mapped to localized strings; with no else branch,
                // any other value leaves the view unchanged.
                if (employeeDataResponse.userMaritalStatus != null) {
                    when (employeeDataResponse.userMaritalStatus) {
                        "default.maritalStatus.single" ->
                            textViewEmployeeDataMaritalStatus.text = getString(R.string.not_married)
                        "default.maritalStatus.divorced" ->
                            textViewEmployeeDataMaritalStatus.text = getString(R.string.divorced)
                        "default.maritalStatus.married" ->
                            textViewEmployeeDataMaritalStatus.text = getString(R.string.married)
                        "default.maritalStatus.widower" ->
                            textViewEmployeeDataMaritalStatus.text = getString(R.string.widower)
                    }
                }

                textViewEmployeeDataEmail.text = employeeDataResponse.userEmail

                textViewEmployeeDataMobilePhone.text = employeeDataResponse.userCellPhone

                // All five address parts are required. For example, address "Main St", number
                // "10", city "Town", state "ST" and code "12345" give "Main St 10, Town - ST,
                // <postal_code label>: 12345".
                if (employeeDataResponse.userAddress != null && employeeDataResponse.userAddressNumber != null && employeeDataResponse.userCity != null
                        && employeeDataResponse.userAddressState != null && employeeDataResponse.userPostalCode != null) {
                    textViewEmployeeDataAdress.text = "${employeeDataResponse.userAddress} ".plus("${employeeDataResponse.userAddressNumber}")
                            .plus(", ${employeeDataResponse.userCity} - ").plus("${employeeDataResponse.userAddressState}, ")
                            .plus("${getString(R.string.postal_code)}: ${employeeDataResponse.userPostalCode}")
                }
            }

    // Toggles the whole content container; GONE also removes it from layout measurement.
    override fun showConstraint() {
        constraintLayoutEmployeeData.visibility = View.VISIBLE
    }


    override fun hideConstraint() {
        constraintLayoutEmployeeData.visibility = View.GONE
    }


    // Error messages from the presenter go to AlertDialogFunctions.alertDialogErrorFinish with
    // this activity as context.
    override fun showErrorMessage(message: String) {
        AlertDialogFunctions.alertDialogErrorFinish(this, message)
    }


    override fun showLoading() {
        progressBarEmployeeData.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBarEmployeeData.visibility = View.GONE
    }

}
