package com.lanvivik.appclicklas.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FamilyGroupContract
import com.lanvivik.appclicklas.interactor.FamilyGroupInteractor
import com.lanvivik.appclicklas.model.FamilyMember
import com.lanvivik.appclicklas.network.bean.DependentsResponse
import com.lanvivik.appclicklas.view.adapter.FamilyGroupAdapter

import java.util.ArrayList

/**
 * Presenter from page of family group
 */
class FamilyGroupPresenter(
    val view: FamilyGroupContract.View?,
    var activity: Activity
): FamilyGroupContract.Presenter,
        FamilyGroupContract.InteractorOutput{

    /**
     * List of family group
     */
    private lateinit var list: List<FamilyMember>

    /**
     * Interactor to make call of webservices
     */
    private val interactor: FamilyGroupContract.Interactor =
        FamilyGroupInteractor(
            this,
            this.activity
        )

    /**
     * Shared static slots holding the dependent chosen for deletion; they outlive any one
     * presenter, so the last assignment wins across instances.
     */
    companion object{
        /*
      * Ids of the dependent to delete
      */
        @SuppressLint("StaticFieldLeak")
        lateinit var zzDepIdDelete: String
        // Passed to the delete call ahead of zzDepIdDelete, so both must describe the same
        // dependent.
        @SuppressLint("StaticFieldLeak")
        lateinit var parantshipIdDelete: String
    }

    /**
     * Method to made all base configuration
     */
    override fun onCreate() {
        /**
         * Call to toolbar configuration
         */
        this.view?.toolbarInit()

        /**
         * Show button to add an family member
         */
        this.view?.showAddButton()

        /**
         * Show the loading view
         */
        this.view?.showLoading()

        /**
         * Call webservice to get all dependents of employee
         */
        this.interactor?.getDependents()
    }

    /**
     * @param [dependentsResponse] all mambers of family group
     */
    override fun onSuccessGetDependents(dependentsResponse: DependentsResponse) {
        // The list is assigned before the adapter and the empty check read it; touching it before
        // the first successful load throws, since it is lateinit.
        this.list = this.onCreateListFamilyGroup(dependentsResponse)
        /**
         * Call recycler view of family group
         */
        this.activity.findViewById<RecyclerView>(R.id.recyclerViewFamilyGroup).layoutManager =
                LinearLayoutManager(this.activity.applicationContext)

        /**
         * Adapter from family group
         */
        val familyGroupAdapter = FamilyGroupAdapter(
            this.activity,
            this.list,
            this.view
        )

        /**
         * Set adapter into recycler view
         */
        this.activity.findViewById<RecyclerView>(R.id.recyclerViewFamilyGroup).setAdapter(familyGroupAdapter)

        /**
         * Hide loading of screen
         */
        this.view?.hideLoading()

        /**
         * show the empty view of dependents
         */
        if (this.list.isEmpty()) this.activity.findViewById<ConstraintLayout>(R.id.constraintEmptyDependents).visibility =
            View.VISIBLE
    }
    /**
     * Message of error on get all dependents
     */
    override fun onFailed(message: String) {
        /**
         * Hide loading of page
         */
        this.view?.hideLoading()

        /**
         * Show message of error
         */
        this.view?.showErrorMessage(message)
    }


    /***
     * Function to create all list of family group members
     */
    override fun onCreateListFamilyGroup(dependentsResponse: DependentsResponse): MutableList<FamilyMember>{
        // Every field uses !!, so a single dependent with a null name, parentship, birth,
        // parentshipid or zzdepId throws a NullPointerException and no list is built.
        return ArrayList<FamilyMember>().apply {
            // An empty dependents list gives an empty result, which then shows the
            // empty-dependents view.
            dependentsResponse.dependents.forEach {
                this.add(
                    FamilyMember(
                        name = it.name!!,
                        kinship = it.parentship!!,
                        date = it.birth!!,
                        parentshipId = it.parentshipid!!,
                        zzdepId = it.zzdepId!!
                    ))
            }
        }
    }

    /**
     * Function to show alert of delete an member
     */
    override fun onShowAlertDialogDeleteDependent(): Boolean{
        // Returns true on every call, whether or not a view is attached.
        view?.showAlertDialogDeleteDependent()
        return true
    }

    /**
     * Function to show loading of delete an dependent
     * and Call of webservice
     */
    override fun onDeleteDependent() {
        /**
         * Show loading of page
         */
        view?.showSpotLoading()

        // Both ids come from the companion object and must be assigned before this runs; reading
        // an unassigned lateinit property throws UninitializedPropertyAccessException.
        this.interactor?.deleteDependent(
            parantshipIdDelete,
            zzDepIdDelete
        )
    }

    /**
     * Function to show the success of deleting a dependent
     */
    override fun onSuccessDeleteDependent(message: String) {
        /**
         * Hide loading of delete a dependent
         */
        view?.hideSpotLoading()

        // On success the list is not reloaded here; any refresh is left to the view.
        view?.showAlertDialogSuccess(message)
    }

    /**
     * Function of fail webservice to delete an dependent
     * @param [message] Message of server
     */
    override fun onFailedDeleteDependent(message: String) {
        /**
         * Hide loading of delete a dependent
         */
        view?.hideSpotLoading()

        // The failure alert shows the server message as given.
        view?.showAlertDialogError(message)
    }


}
