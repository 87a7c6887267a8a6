/*
 * Loads the user's personal data and shows it, with three phone fields masked. onCreate puts the
 * screen into a loading state with the edit button disabled and the content hidden, applies the
 * masks, and asks the interactor for the data. The interactor answers through getDataUserSuccess,
 * userEmpty or onError, and only the success path enables editing.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.widget.TextView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.PersonalDataContract
import com.lanvivik.appclicklas.interactor.PersonalDataInteractor
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse
import com.lanvivik.appclicklas.utils.MaskFormatter

class PersonalDataPresenter(
    val view: PersonalDataContract.View?,
    val activity: Activity
) : PersonalDataContract.Presenter, PersonalDataContract.InteractorOutput {

    private val interactor: PersonalDataContract.Interactor? = PersonalDataInteractor(this,this.activity)

    override fun onCreate() {
        view?.disableEditButton()
        view?.hideConstraint()
        view?.showLoading()
        view?.toolbarInit()
        // Masks are attached before the request so they are in place when setupValues fills the
        // fields. All three ids must exist in the activity's current layout.
        setMaskFields()
        getDataUser()
    }

    override fun getDataUser() {
        interactor?.getDataUser()
    }

    private fun setMaskFields() {
        //Phone Mask
        val mobileEditText = this.activity.findViewById<TextView>(R.id.textViewPersonalDataPhone)
        MaskFormatter.simpleFormatterCellTextView(mobileEditText)

        //Phone mask to company
        val phoneComapnyEditText = this.activity.findViewById<TextView>(R.id.textViewPersonalDataPhoneComapany)
        MaskFormatter.simpleFormatterCellTextView(phoneComapnyEditText)

        //Phone mask to internal
        val phoneInternalEditText = this.activity.findViewById<TextView>(R.id.textViewPersonalDataPhoneInternal)
        MaskFormatter.simpleFormatterCellTextView(phoneInternalEditText)
    }

    override fun getDataUserSuccess(personalDataResponse: PersonalDataResponse) {
        view?.showConstraint()
        view?.enableEditButton()
        view?.showEditButton()
        view?.setupValues(personalDataResponse)
    }

    /**
     * Loading and the content container are left as they are, and the edit button is shown but
     * stays disabled.
     */
    override fun userEmpty() {
        view?.showUserEmpty()
        view?.showEditButton()
    }

    override fun onError(message: String) {
        // The container is shown even on failure, but editing stays disabled because no data was
        // loaded.
        view?.showConstraint()
        view?.disableEditButton()
        view?.hideLoading()
        view?.showErrorMessage(message)
    }


}
