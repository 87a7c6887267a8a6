/*
 * Loads the user's bank data into a screen. onCreate hides the content, disables editing and shows
 * loading before asking the interactor for data. The interactor then reports one of three
 * outcomes: data, an error or no information. Each outcome hides loading and reveals the
 * constraintLayoutBankData container. Only success enables editing and fills in values.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BankDataContract
import com.lanvivik.appclicklas.interactor.BankDataInteractor
import com.lanvivik.appclicklas.network.bean.BankDataResponse

class BankDataPresenter : BankDataContract.Presenter, BankDataContract.InteractorOutput {

    val view: BankDataContract.View?
    private var interactor: BankDataContract.Interactor?
    var activity: Activity

    constructor(view: BankDataContract.View?, activity: Activity) {
        this.view = view
        this.activity = activity
        this.interactor = BankDataInteractor(this, this.activity)
    }

    override fun onCreate() {
        this.view?.disableEditButton()
        this.view?.hideConstraint(activity.findViewById(R.id.constraintLayoutBankData))
        this.view?.showLoading()
        this.view?.toolbarInit()
        this.interactor?.getBankData()
    }

    /**
     * Editing is enabled only here, once values have arrived.
     */
    override fun onSuccesBankData(bankDataResponse: BankDataResponse) {
        this.view?.showButton()
        this.view?.showConstraint(activity.findViewById(R.id.constraintLayoutBankData))
        this.view?.enableEditButton()
        this.view?.hideLoading()
        this.view?.setupValues(bankDataResponse)
    }

    /**
     * Reveals the container but keeps the edit button disabled, since no data was loaded.
     */
    override fun onError(message: String) {
        this.view?.showConstraint(activity.findViewById(R.id.constraintLayoutBankData))
        this.view?.disableEditButton()
        this.view?.hideLoading()
        this.view?.showErrorMessage(message)
    }

    /**
     * Shows the outer container but hides the inner data layout and shows the empty-user panel
     * instead.
     */
    override fun nullInformation() {
        this.view?.showConstraint(activity.findViewById(R.id.constraintLayoutBankData))
        this.view?.hideConstraint(activity.findViewById(R.id.constraint))
        this.view?.showUserEmpty(activity.findViewById(R.id.constraintEmptyDataUser))
        this.view?.hideLoading()
    }

}
