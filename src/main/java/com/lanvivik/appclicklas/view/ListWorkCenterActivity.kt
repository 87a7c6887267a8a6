package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.ListWorkCenterContract
import com.lanvivik.appclicklas.network.bean.Subareas
import com.lanvivik.appclicklas.presenter.BadgePresenter
import com.lanvivik.appclicklas.presenter.ListWorkCenterPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

/**
 * Screen for picking work centers; the chosen subareas live in BadgePresenter.listSendSubareas and
 * survive the activity through companion state.
 */
class ListWorkCenterActivity : ToolbarActivity() , ListWorkCenterContract.View {

    val presenter: ListWorkCenterContract.Presenter? = ListWorkCenterPresenter(this, this)

    /**
     * Companion fields outlive each instance, so a confirmed selection is still there when the
     * screen is opened again.
     */
    companion object {
        var wasItFialized = false
        var subareasList = arrayListOf<Subareas>()
        var subareasListAux = arrayListOf<Subareas>()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_work_center)
        presenter?.onCreateView()
        findViewById<ImageView>(R.id.imageButtonDeleteWorkCenterSelectedBadge).setOnClickListener { clearWorkCenterList() }
        findViewById<ImageView>(R.id.buttonFinalizeSelectWorkCenter).setOnClickListener { finalizeSelected() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Once a selection has been confirmed, leaving restores the snapshot taken at confirmation
        // and drops unconfirmed edits.
        if (wasItFialized){
            finish()
            // The subareas list is the same reference, but the screen copies its items when it
            // opens; the send list is copied, so later picks leave the snapshot as confirmed.
            subareasList  = subareasListAux
            BadgePresenter.listSendSubareas = ArrayList(BadgePresenter.listSendSubearesAux)
        }else{
            BadgePresenter.listSendSubareas?.clear()
            // With no confirmed selection, the pending picks are cleared and the list is reset
            // from the badge response; the !! throws if badgeResponse or its subareas is null.
            subareasList =  BadgePresenter.badgeResponse?.subareas!!
        }
    }

    override fun showLoading() {


    }

    override fun hideLoading() {

    }

    override fun showAlertDialogSuccess(message: String) {

    }

    override fun toolbarInit() {
        initToolbar()
        findViewById<ImageView>(R.id.buttonFinalizeSelectWorkCenter).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewToolbar).text = getString(R.string.work_center)
    }

    override fun clearWorkCenterList() {
        presenter?.onClearWorkCenterList()
    }

    override fun finalizeSelected() {
        // A null listSendSubareas gives null here, not 0, and falls to the else branch, where !!
        // throws. Only a confirm with a selection counts as confirmed when back is pressed.
        if (BadgePresenter.listSendSubareas?.size == 0){
            showAlertDialogError(getString(R.string.no_item_selected))
        }else{
            wasItFialized = true
            subareasListAux =  subareasList
            BadgePresenter.listSendSubearesAux = ArrayList(BadgePresenter.listSendSubareas!!)
            finish()
        }

    }

    override fun showAlertDialogError(message: String) {
        AlertDialogFunctions.alertDialogErrorNotFinish(this,message)
    }
}
