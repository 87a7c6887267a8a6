/*
 * Runs the badge (credential) request screen. onCreateView prepares the view, shows loading and
 * asks the interactor for reasons and subareas. The interactor calls back onSuccessGetBadges,
 * which fills the spinner and hands the subareas to ListWorkCenterActivity. State lives in the
 * companion object, which other classes set and this class reads: the response, the visibility
 * key, the chosen subareas and the reason. onValidateField then checks the input, builds a
 * BadgeRequest and sends it, and onSuccess or onErrorSendBadges closes the spot loading.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BadgeContract
import com.lanvivik.appclicklas.interactor.BadgeInteractor
import com.lanvivik.appclicklas.network.bean.BadgeRequest
import com.lanvivik.appclicklas.network.bean.BadgeResponse
import com.lanvivik.appclicklas.network.bean.Subareas
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.router.BadgeRouter
import com.lanvivik.appclicklas.utils.SpinnerFunctions
import com.lanvivik.appclicklas.utils.Validator
import com.lanvivik.appclicklas.view.ListWorkCenterActivity
import com.lanvivik.appclicklas.view.adapter.WorkCenterSelectedAdapter

class BadgePresenter : BadgeContract.Presenter, BadgeContract.InteractorOutput {

    private val router: BadgeContract.Router
    val interactor: BadgeContract.Interactor
    private val view: BadgeContract.View?
    private val activity: Activity
    /**
     * Handed to SpinnerFunctions on each spinner load; this presenter never reads it itself.
     */
    private var badgeData = ArrayList<String>()


    constructor(view: BadgeContract.View?, activity: Activity) : super() {
        this.view = view
        this.activity = activity
        this.router = BadgeRouter(activity)
        this.interactor = BadgeInteractor(this, activity)
    }

    override fun onCreateView() {
        this.view?.toolbarInit()
        this.view?.hideElements()
        this.view?.showLoading()
        this.view?.setupImageProfile()
        this.interactor.getReasonsAndSubAreas()
        // Resets the work-center selection so that a new visit starts with no subareas; clear is
        // skipped if the list is null.
        ListWorkCenterActivity.wasItFialized = false
        listSendSubareas?.clear()
    }

    /**
     * badgeResponse must already be set in the companion object before this callback runs, or the
     * !! in the spinner load throws.
     */
    override fun onSuccessGetBadges() {
        this.onLoadSpinnerRequestCredential()

        //Se obtiene los subareas
        ListWorkCenterActivity.subareasList = badgeResponse!!.subareas
    }

    override fun onLoadSpinnerRequestCredential() {
        SpinnerFunctions.onLoadSpinnerRequestCredential(badgeData, view, badgeResponse!!, activity)
        this.view?.showElements()
        this.view?.hideLoading()
    }

    override fun createListWorkCenterSelected() {

        // With an empty selection nothing is built and the RecyclerView keeps whatever it last
        // showed.
        if (listSendSubareas!!.size != 0) {
            val rvWorkCenterSelected = activity.findViewById<RecyclerView>(R.id.recyclerViewWorkCenterSelected)
            val mLayoutManager = LinearLayoutManager(activity.applicationContext)
            rvWorkCenterSelected.layoutManager = mLayoutManager
            val workCenter = WorkCenterSelectedAdapter(activity ,listSendSubareas!!.toMutableList())
            activity.findViewById<RecyclerView>(R.id.recyclerViewWorkCenterSelected).adapter = workCenter
        }
    }

    override fun onValidateField(numberCredential: String): Boolean {
        // Checks run only when the extra-badge section holds the visibility key. Otherwise the
        // request is sent even with an empty credential or no subareas.
        if (visibilityConstrantMoreBadge == SpinnerFunctions.visibilityKey) {
            if (Validator.isEmpty(numberCredential)) {
                view?.setErrorOnTextInputLayout(activity.applicationContext.getString(R.string.required_field), activity.findViewById(R.id.editTextNumberCredentialBadge))
                return false
            }

            if (!Validator.isSize5(numberCredential)) {
                view?.setErrorOnTextInputLayout(activity.applicationContext.getString(R.string.error_size_5), activity.findViewById(R.id.editTextNumberCredentialBadge))
                return false
            }

            if (listSendSubareas!!.size == 0) {
                view?.showAlertDialogErrorNoFinish(activity.getString(R.string.list_empty))
                return false
            }
        }

        // One code per selected subarea, in list order; e.g. subareas with codes X and Y give
        // ["X", "Y"].
        val codeSRH = ArrayList<String>()

        for (i in 0 until listSendSubareas?.size!!) {
            codeSRH.add(listSendSubareas!![i].codeSRH)
        }

        // reasonSelected is "1" unless something else has changed it.
        val badgeRequest = BadgeRequest(reasonSelected, codeSRH, numberCredential, SharedPreferencesManager.readUserId())

        this.view?.showSpotLoading()
        this.interactor.sendRequestBadge(badgeRequest)
        // True means the request was dispatched, not that it succeeded; the outcome arrives
        // through onSuccess or onErrorSendBadges.
        return true
    }

    override fun onSuccess(message: String) {
        this.view?.hideSpotLoading()
        this.view?.showAlertDialogSuccess(message)
    }

    override fun onErrorSendBadges(message: String) {
        this.view?.hideSpotLoading()
        this.view?.showAlertDialogError(message)
    }

    /**
     * Unlike onErrorSendBadges, leaves both loading indicators as they are.
     */
    override fun onError(message: String) {
        this.view?.showAlertDialogError(message)
    }

    override fun onSearchWorkSearchPressed(subAreasSelected: ArrayList<Subareas>) {
        this.router.goToListWorkCenter(subAreasSelected)
    }

    /**
     * Static, so these values are shared by every instance and outlive the presenter.
     */
    companion object {
        var badgeResponse: BadgeResponse? = null
        var visibilityConstrantMoreBadge: String = ""
        var listSendSubareas: ArrayList<Subareas>? = ArrayList<Subareas>()
        var listSendSubearesAux = ArrayList<Subareas>()
        var reasonSelected = "1"
    }
}
