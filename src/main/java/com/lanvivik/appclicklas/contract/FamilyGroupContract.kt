/*
 * Declares the family-group list. The Interactor fetches dependents, and the Presenter turns the
 * DependentsResponse into a MutableList of FamilyMember. The View has a delete-dialog hook, and
 * the Interactor deletes by parentshipid and zzdepId. The Router opens the details, include and
 * update screens.
 */
package com.lanvivik.appclicklas.contract

import com.lanvivik.appclicklas.model.FamilyMember
import com.lanvivik.appclicklas.network.bean.DependentsResponse

interface FamilyGroupContract {

    interface View: BaseContract.View, BaseContract.Alert{
        fun toolbarInit()
        fun showAddButton()
        fun showErrorMessage(erro: String)
        fun showSpotLoading()
        fun hideSpotLoading()
        fun showAlertDialogDeleteDependent()



    }

    interface Presenter {
        fun onCreate()
        fun onCreateListFamilyGroup(dependentsResponse: DependentsResponse): MutableList<FamilyMember>
        fun onShowAlertDialogDeleteDependent(): Boolean
        fun onDeleteDependent()
    }

    interface Interactor {
        fun getDependents()
        fun deleteDependent(parentshipid: String, zzdepId: String)
    }

    interface InteractorOutput {
        fun onSuccessGetDependents(dependentsResponse: DependentsResponse)
        fun onFailed(message: String)
        fun onSuccessDeleteDependent(success: String)
        fun onFailedDeleteDependent(error: String)
    }

    interface Router {
        fun goToDetails()
        fun goToIncludeDependents()
        /**
         * Unlike goToDetails and goToIncludeDependents, this method returns a Boolean.
         */
        fun goToUpdateDependents(): Boolean
    }
}
