/*
 * Fills the dropdowns on the personal-data, bank-data, graduate, badge and dependents screens from
 * server response beans, and updates model objects and shared static state when the user picks an
 * item. Every loader follows the same path: it appends each source item's text to the caller's
 * list, wraps that list in a CustomDropDownAdapter, sets the adapter on a spinner found by id in
 * the given activity, often restores a saved index held in a static field of the screen's
 * activity, and then sets a selection listener. The listeners copy ids or codes from the picked
 * source item into the response bean, a static request object or a presenter's static fields. They
 * also show or hide layout sections, through the screen's contract view or directly. Each
 * visibility flag in a presenter is either visibilityKey or an empty string, and presenters and
 * activities read these flags elsewhere.
 */
package com.lanvivik.appclicklas.utils

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BadgeContract
import com.lanvivik.appclicklas.contract.DataDependentsContract
import com.lanvivik.appclicklas.contract.EditBankDataContract
import com.lanvivik.appclicklas.contract.EditPersonalDataContract
import com.lanvivik.appclicklas.contract.IncludeGraduateContract
import com.lanvivik.appclicklas.network.bean.BadgeResponse
import com.lanvivik.appclicklas.network.bean.BankDataResponse
import com.lanvivik.appclicklas.network.bean.CoursesResponse
import com.lanvivik.appclicklas.network.bean.DependentsResponse
import com.lanvivik.appclicklas.network.bean.EducationPrimary
import com.lanvivik.appclicklas.network.bean.EducationSecondary
import com.lanvivik.appclicklas.network.bean.EducationSuperior
import com.lanvivik.appclicklas.network.bean.PersonalDataResponse
import com.lanvivik.appclicklas.presenter.BadgePresenter
import com.lanvivik.appclicklas.presenter.DataDependentsPresenter
import com.lanvivik.appclicklas.presenter.EditPersonalDataPresenter
import com.lanvivik.appclicklas.presenter.IncludeGraduatePresenter
import com.lanvivik.appclicklas.router.GraduateRouter
import com.lanvivik.appclicklas.view.BankDataActivity
import com.lanvivik.appclicklas.view.DataDependentsActivity
import com.lanvivik.appclicklas.view.EditGraduateActivity
import com.lanvivik.appclicklas.view.PersonalDataActivity
import com.lanvivik.appclicklas.view.adapter.CustomDropDownAdapter

import java.util.ArrayList

/**
 * Only a container for the companion object, so the loaders are called as static-style functions
 * and hold no per-instance state.
 */
class SpinnerFunctions {
    companion object {
        /**
         * Compared with the parsed marital status code and with the activity's stored marital
         * spinner index in onLoadSpinnerMaritalStatus.
         */
        const val STATUS_MARRIED = 1
        /**
         * The marker written into presenter visibility flags when a section is shown; hidden
         * sections get "". Because this is a var, changing it changes the marker for every flag
         * written afterwards, while flags written earlier keep the old text.
         */
        var visibilityKey = "VISIBLE"

        /**
         * Fills the marital status spinner of the personal data screen and, on each pick, stores
         * the chosen code on the employee and shows or hides the send-file section.
         */
        fun onLoadSpinnerMaritalStatus(constraintLayout: ConstraintLayout, textView: TextView, viewE: EditPersonalDataContract.View?, arrayData: ArrayList<String>?, personalDataResponse: PersonalDataResponse, activity: Activity){
            // Items are appended, never cleared, so listener positions line up with
            // comboboxes.maritalStatus only when arrayData is empty on entry.
            for (t in personalDataResponse.comboboxes.maritalStatus) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData)
            activity.findViewById<Spinner>(R.id.spinnerEditPersonalDataMariadStatus).adapter  = adapter
            // Sets the saved index before the listener is attached; the spinner reports its
            // current selection to the listener it holds once it is laid out, so the handler
            // normally also runs for this restored item.
            activity.findViewById<Spinner>(R.id.spinnerEditPersonalDataMariadStatus).setSelection(PersonalDataActivity.indexSpinnerMarital)
            activity.findViewById<Spinner>(R.id.spinnerEditPersonalDataMariadStatus).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The code is written before the test below, which then reads it back from the
                    // employee; when employee is null the safe call skips this and the if below,
                    // so the flag keeps its previous value.
                    personalDataResponse.employee?.maritalStatusCodeSpinner = personalDataResponse.comboboxes.maritalStatus[position].maritalStatusCodeSpinner.toString()
                    if (personalDataResponse.employee != null){
                        // The section shows only when the new code parses to 1 and the stored
                        // spinner index is not 1. Example: code "1" with indexSpinnerMarital 0
                        // shows it and sets the flag to "VISIBLE"; the same code with index 1, or
                        // any other code, hides it and sets "". A code that is not numeric makes
                        // toInt() throw.
                        EditPersonalDataPresenter.visibilityConstraintMarital = if (personalDataResponse.employee?.maritalStatusCodeSpinner!!.toInt() == STATUS_MARRIED && PersonalDataActivity.indexSpinnerMarital != STATUS_MARRIED){
                            viewE?.showConstraintSendFile(textView, constraintLayout)
                            visibilityKey
                        } else{
                            viewE?.hideConstraintSendFile(constraintLayout)
                            ""
                        }
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the address type spinner and marks the send-file section as needed whenever the
         * picked type differs from the one the employee had when the screen loaded.
         */
        fun onLoadSpinnerTypeAdress(constraintLayout: ConstraintLayout, textView: TextView, viewV: EditPersonalDataContract.View?, arrayData: ArrayList<String>?, personalDataResponse: PersonalDataResponse, activity: Activity) {
            for (t in personalDataResponse.comboboxes.addressType) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerEditPernsoanlDataStreet).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerEditPernsoanlDataStreet).setSelection(PersonalDataActivity.indexSpinnerTypeAdress)
            // Captured once, before any pick, so every comparison below is against the loaded
            // value even after the handler overwrites addressTypeCodeSpinner on the employee.
            val compare = personalDataResponse.employee?.addressTypeCodeSpinner
            activity.findViewById<Spinner>(R.id.spinnerEditPernsoanlDataStreet).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Example: loaded code "A" and a picked code "B" shows the section and sets
                    // "VISIBLE"; picking "A" again hides it and sets "". A null employee gives a
                    // null compare, so any non-null code counts as different.
                    EditPersonalDataPresenter.visibilityConstraintAdress = if (compare != personalDataResponse.comboboxes.addressType[position].addressTypeCode){
                        viewV?.showConstraintSendFile(textView, constraintLayout)
                        visibilityKey
                    } else{
                        viewV?.hideConstraintSendFile(constraintLayout)
                        ""
                    }
                    // Assigned after the comparison; the comparison does not read this field, it
                    // uses the captured compare.
                    personalDataResponse.employee?.addressTypeCodeSpinner = personalDataResponse.comboboxes.addressType[position].addressTypeCode
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        /**
         * Fills the state spinner with the same compare-with-loaded-value logic as the address
         * type spinner, keyed on statesCodeSpinner.
         */
        fun onLoadSpinnerStates(constraintLayout: ConstraintLayout, textView: TextView, viewV: EditPersonalDataContract.View?, arrayData: ArrayList<String>?, personalDataResponse: PersonalDataResponse, activity: Activity) {
            for (t in personalDataResponse.comboboxes.states) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerEditPersonalDataState).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerEditPersonalDataState).setSelection(PersonalDataActivity.indexSinnerState)
            // Snapshot taken at load time, as in onLoadSpinnerTypeAdress, so a later pick of the
            // original state hides the section again.
            val compare = personalDataResponse.employee?.statesCodeSpinner
            activity.findViewById<Spinner>(R.id.spinnerEditPersonalDataState).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Writes visibilityConstraintAdress, the same presenter flag the address type
                    // listener writes, so whichever of the two spinners changed last decides its
                    // value.
                    EditPersonalDataPresenter.visibilityConstraintAdress = if (compare != personalDataResponse.comboboxes.states[position].statesCodeSpinner){
                        viewV?.showConstraintSendFile(textView, constraintLayout)
                        visibilityKey
                    } else{
                        viewV?.hideConstraintSendFile(constraintLayout)
                        ""
                    }
                    personalDataResponse.employee?.statesCodeSpinner = personalDataResponse.comboboxes.states[position].statesCodeSpinner
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        /**
         * Fills the bank spinner and copies the picked bank's id, name and code into the first
         * account of the response.
         */
        fun onLoadSpinnerBank(constraintLayout: ConstraintLayout, viewV: EditBankDataContract.View?, arrayData: ArrayList<String>?, bankDataResponse: BankDataResponse, activity: Activity) {
            for (t in bankDataResponse.banks.banks) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerBankDataNameBank).adapter = adapter
            // Restores the index kept in BankDataActivity; positions index banks.banks, so the
            // list passed in should start empty.
            activity.findViewById<Spinner>(R.id.spinnerBankDataNameBank).setSelection(BankDataActivity.indexSpinnerBank)
            activity.findViewById<Spinner>(R.id.spinnerBankDataNameBank).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The send-file section is only shown while the first bank of the list is selected
                    if (bankDataResponse.banks.banks[position].code != bankDataResponse.banks.banks[0].code){
                        viewV?.hideConstraintSendFile(constraintLayout)
                    } else{
                        viewV?.showConstraintSendFile(constraintLayout)
                    }
                    // Only accounts[0] is updated; an empty accounts list makes this throw on the
                    // first selection event.
                    bankDataResponse.accounts[0].bankId = bankDataResponse.banks.banks[position].id
                    bankDataResponse.accounts[0].bank = bankDataResponse.banks.banks[position].name
                    bankDataResponse.accounts[0].bankCod = bankDataResponse.banks.banks[position].code
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        /**
         * Fills the account type spinner and copies the picked type's id and description into the
         * first account; it has no visibility side effects.
         */
        fun onLoadSpinnerAccountType(arrayData: ArrayList<String>?, bankDataResponse: BankDataResponse, activity: Activity) {
            for (t in bankDataResponse.banks.accTypes) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerAccountTypeBankData).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerAccountTypeBankData).setSelection(BankDataActivity.indexSpinnerTypeAccont)
            activity.findViewById<Spinner>(R.id.spinnerAccountTypeBankData).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Like the bank listener, this requires at least one entry in accounts and
                    // overwrites it on every selection event, including the one for the restored
                    // index.
                    bankDataResponse.accounts[0].accountType = bankDataResponse.banks.accTypes[position].id
                    bankDataResponse.accounts[0].accountTypeDesc = bankDataResponse.banks.accTypes[position].desc
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        /**
         * Fills the education level spinner for a new graduation; each known level id swaps the
         * form sections and replaces IncludeGraduatePresenter.newGraduation with a fresh object of
         * the matching type.
         */
        fun onLoadSpinnerLevelEducation(arrayData: ArrayList<String>?, viewV: IncludeGraduateContract.View?, coursesResponse: CoursesResponse, activity: Activity) {
            for (t in coursesResponse.infoScreen.degreeEducation) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerAddGraduateNivelEducation).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerAddGraduateNivelEducation).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only the ids listed below change layouts and the model type; any other id
                    // leaves the current sections, flags and newGraduation object as they are and
                    // only updates degreeLevelId below.
                    when(coursesResponse.infoScreen.degreeEducation[position].id){
                        "20", "26", "50" -> {
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutUniversity))
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutDeclaration))
                            // Exactly one of the three level flags is set to the marker and the
                            // other two are cleared, so the presenter sees a single active level
                            // section.
                            IncludeGraduatePresenter.visibilityConstraintComplete = visibilityKey
                            IncludeGraduatePresenter.visibilityConstraintPrimary = ""
                            IncludeGraduatePresenter.visibilityConstraintSecondary = ""
                            // A new object replaces the previous one, so course and status values
                            // the other spinners already wrote into the old instance are not
                            // carried over; those spinners must report again after a level change.
                            IncludeGraduatePresenter.newGraduation = EducationSuperior()
                        }
                        "01" -> {
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutPrimaryEducation))
                            IncludeGraduatePresenter.visibilityConstraintPrimary = visibilityKey
                            IncludeGraduatePresenter.visibilityConstraintComplete = ""
                            IncludeGraduatePresenter.visibilityConstraintSecondary = ""
                            IncludeGraduatePresenter.newGraduation = EducationPrimary()
                        }
                        "11" -> {
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constrantLayoutSecondary))
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutDeclaration))
                            IncludeGraduatePresenter.visibilityConstraintSecondary = visibilityKey
                            IncludeGraduatePresenter.visibilityConstraintComplete = ""
                            IncludeGraduatePresenter.visibilityConstraintPrimary = ""
                            IncludeGraduatePresenter.newGraduation = EducationSecondary()
                        }
                    }
                    // Runs for every id, matched or not, and writes into whichever object the
                    // branch above left in newGraduation.
                    IncludeGraduatePresenter.newGraduation.degreeLevelId = coursesResponse.infoScreen.degreeEducation[position].id
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the study area spinner and writes the picked course's name, id and code into the
         * graduation being built.
         */
        fun onLoadSpinnerStudyArea(arrayData: ArrayList<String>?, coursesResponse: CoursesResponse, activity: Activity){
            for (t in coursesResponse.infoScreen.course) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerAreaGraduateAddGraduate).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerAreaGraduateAddGraduate).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Writes into the current newGraduation, so these values are lost if the level
                    // spinner later replaces that object.
                    IncludeGraduatePresenter.newGraduation.courseName = coursesResponse.infoScreen.course[position].areaDescricao
                    IncludeGraduatePresenter.newGraduation.courseId = coursesResponse.infoScreen.course[position].areaId.toString()
                    IncludeGraduatePresenter.newGraduation.sharpId = coursesResponse.infoScreen.course[position].espSharpCod
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the status spinner for a new graduation; status "04" shows the declaration section
         * and sets the certified flag, and any other status hides the section and clears the flag.
         */
        fun onLoadSpinnerStatusEducation(arrayData: ArrayList<String>?, viewV: IncludeGraduateContract.View?, coursesResponse: CoursesResponse, activity: Activity){
            for (t in coursesResponse.infoScreen.statusEducation) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerStatusAddGraduate).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerStatusAddGraduate).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Example: picking an item whose id is "04" sets visibilityConstraintCertified
                    // to "VISIBLE"; picking any other id sets it to "", whatever the level spinner
                    // chose.
                    when(coursesResponse.infoScreen.statusEducation[position].id){
                        "04" -> {
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutDeclaration))
                            IncludeGraduatePresenter.visibilityConstraintCertified = visibilityKey
                        }else -> {
                            // Hides the view directly instead of going through the contract view;
                            // constraintLayoutDeclaration is also shown by the level spinner for
                            // some levels, so a later non-"04" status hides it again.
                            activity.findViewById<ConstraintLayout>(R.id.constraintLayoutDeclaration).visibility = View.GONE
                            IncludeGraduatePresenter.visibilityConstraintCertified = ""
                            }
                    }
                    IncludeGraduatePresenter.newGraduation.statusId = coursesResponse.infoScreen.statusEducation[position].id
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Same status logic for the edit-graduate screen, but it uses that screen's declaration
         * layout and writes the status into GraduateRouter.graduateUpdate instead of
         * newGraduation.
         */
        fun onLoadSpinnerUpdateStatusEducation(arrayData: ArrayList<String>?, coursesResponse: CoursesResponse, activity: Activity){
            for (t in coursesResponse.infoScreen.statusEducation) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerStatusUpdateGraduate).adapter = adapter
            // Restores the index kept in EditGraduateActivity, so the saved status is re-selected
            // and its handler normally runs once on load.
            activity.findViewById<Spinner>(R.id.spinnerStatusUpdateGraduate).setSelection(EditGraduateActivity.indexSpinnerStatusGraduate)
            activity.findViewById<Spinner>(R.id.spinnerStatusUpdateGraduate).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Sets the same IncludeGraduatePresenter.visibilityConstraintCertified flag as
                    // the add screen, so both screens share one certified flag.
                    when (coursesResponse.infoScreen.statusEducation[position].id) {
                        "04" -> {
                            activity.findViewById<ConstraintLayout>(R.id.constraintLayoutDeclarationEditGraduate).visibility = View.VISIBLE
                            IncludeGraduatePresenter.visibilityConstraintCertified = visibilityKey
                        }
                      else -> {
                          activity.findViewById<ConstraintLayout>(R.id.constraintLayoutDeclarationEditGraduate).visibility = View.GONE
                          IncludeGraduatePresenter.visibilityConstraintCertified = ""
                          }
                    }
                    // Stored on the router's shared update object, which this file reads nowhere
                    // else.
                    GraduateRouter.graduateUpdate.statusId = coursesResponse.infoScreen.statusEducation[position].id
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        /**
         * Fills the badge reason spinner, always starts at the first reason and records the picked
         * reason id in BadgePresenter.
         */
        fun onLoadSpinnerRequestCredential(arrayData: ArrayList<String>?, viewV: BadgeContract.View?, badgeResponse: BadgeResponse, activity: Activity){
            // Loops by index over reasons, which adds the same items in the same order as the item
            // loops of the other loaders.
            for (t in 0 until badgeResponse.reasons.size) {
                arrayData?.add(badgeResponse.reasons[t].toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerReasonsBadgeActivity).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerReasonsBadgeActivity).setSelection(0)
            activity.findViewById<Spinner>(R.id.spinnerReasonsBadgeActivity).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The extra section depends on the list position, not on a reason id: only the
                    // fourth item (position 3) shows it and sets the flag to the marker; every
                    // other position hides it and sets "".
                    BadgePresenter.visibilityConstrantMoreBadge =
                        if (position != 3) {
                            viewV?.hideConstraintLayout()
                            ""
                        } else {
                            viewV?.showConstraintLayout()
                            visibilityKey
                        }
                    // mcaId is converted to text; the value from the handler's last run is what
                    // stays in the presenter.
                    BadgePresenter.reasonSelected = badgeResponse.reasons[position].mcaId.toString()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the dependent's gender spinner and stores the picked item's returnId() in the
         * shared dependent request.
         */
        fun onLoadSpinnerSex(arrayData: ArrayList<String>?, dependentsResponse: DependentsResponse, activity: Activity){
            for (t in dependentsResponse.gender) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents).setSelection(DataDependentsActivity.indexSpinnerGender)
            activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // DataDependentsActivity.dependentResquest is static, so this write also
                    // reaches code that reads the request outside this screen's instance.
                    DataDependentsActivity.dependentResquest.genderCodeSpinner =
                        dependentsResponse.gender.get(position).returnId()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the birth country spinner from countries using toString() and stores the picked
         * country's id in the shared request.
         */
        fun onLoadSpinnerCountryBorn(arrayData: ArrayList<String>?, dependentsResponse: DependentsResponse, activity: Activity){
            for (t in dependentsResponse.countries) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerCountryBornIncludeDependents).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerCountryBornIncludeDependents).setSelection(DataDependentsActivity.indexSpinnerConutry)
            activity.findViewById<Spinner>(R.id.spinnerCountryBornIncludeDependents).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Uses the same countries list as the nationality spinner, so both store ids
                    // from that one list.
                    DataDependentsActivity.dependentResquest.birthCountryCodeSpinner =
                        dependentsResponse.countries[position].id
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the kinship spinner; each kinship id can fix the gender spinner through
         * disableSpiner or re-enable it, swap the certificate sections and set one of three
         * presenter flags, before the kinship code is stored.
         */
        fun onLoadSpinnerKinship(arrayData: ArrayList<String>?, viewV: DataDependentsContract.View?, dependentsResponse: DependentsResponse ,activity: Activity){
            for (t in dependentsResponse.parentshipLevel) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerKinshipIncludeDependents).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerKinshipIncludeDependents).setSelection(DataDependentsActivity.indexSpinnerKinship)
            activity.findViewById<Spinner>(R.id.spinnerKinshipIncludeDependents).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The kinship id fixes the gender spinner and picks which certificate section is shown
                    when(dependentsResponse.parentshipLevel[position].id){
                        "11" -> {
                            // The second argument to disableSpiner is 0 here and 1 in the next
                            // branch; the view's handling of it is not shown in this file.
                            viewV?.disableSpiner(activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents), 0)
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutCertificateBirth))
                            DataDependentsPresenter.visibilityConstrantCertifiedBirth = visibilityKey
                            DataDependentsPresenter.visibilityConstrantMarriedDependents = ""
                            DataDependentsPresenter.visibilityConstrantSonBorn = ""
                        }
                        "12" -> {
                            viewV?.disableSpiner(activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents), 1)
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutCertificateBirth))
                            DataDependentsPresenter.visibilityConstrantCertifiedBirth = visibilityKey
                            DataDependentsPresenter.visibilityConstrantMarriedDependents = ""
                            DataDependentsPresenter.visibilityConstrantSonBorn = ""
                        }
                        "21", "23", "27","30", "39" -> {
                            // These ids only set the gender spinner; sections and flags keep
                            // whatever the previous kinship pick left.
                            viewV?.disableSpiner(activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents), 1)
                        }
                        "22", "24","28", "29","40", "43", "44" -> {
                            // As above but with 0; sections and presenter flags are not touched.
                            viewV?.disableSpiner(activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents), 0)
                        }
                        "13" -> {
                            // This branch changes sections and flags but does not call
                            // disableSpiner or enableSpinner, so the gender spinner keeps its
                            // previous enabled state.
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutCertifiedMarriedIncludeDependents))
                            DataDependentsPresenter.visibilityConstrantMarriedDependents = visibilityKey
                            DataDependentsPresenter.visibilityConstrantCertifiedBirth = ""
                            DataDependentsPresenter.visibilityConstrantSonBorn = ""
                        }
                        "19"-> {
                            // Both "19" and "20" show the born-son certificate section; they
                            // differ only in the value passed to disableSpiner.
                            viewV?.disableSpiner(activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents), 1)
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutCertifiedBornSonIncludeDependents))
                            DataDependentsPresenter.visibilityConstrantSonBorn = visibilityKey
                            DataDependentsPresenter.visibilityConstrantMarriedDependents = ""
                            DataDependentsPresenter.visibilityConstrantCertifiedBirth = ""
                        }
                        "20" -> {
                            viewV?.disableSpiner(activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents), 0)
                            viewV?.hideAllConstaints()
                            viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutCertifiedBornSonIncludeDependents))
                            DataDependentsPresenter.visibilityConstrantSonBorn = visibilityKey
                            DataDependentsPresenter.visibilityConstrantMarriedDependents = ""
                            DataDependentsPresenter.visibilityConstrantCertifiedBirth = ""
                        }
                      "1" -> {
                          // Both needMarried on the kinship and the user's hasMarried must be
                          // true; hasMarried is force-unwrapped, so a null value throws here.
                          val compare = dependentsResponse.parentshipLevel[position].needMarried && dependentsResponse.user.hasMarried!!
                          if (compare){
                            viewV?.hideAllConstaints()
                              viewV?.showConstraintLayout(activity.findViewById<ConstraintLayout>(R.id.constraintLayoutCertifiedMarriedIncludeDependents))
                              DataDependentsPresenter.visibilityConstrantMarriedDependents = visibilityKey
                              DataDependentsPresenter.visibilityConstrantCertifiedBirth = ""
                              DataDependentsPresenter.visibilityConstrantSonBorn = ""
                          } else{
                              // When the check fails, an error dialog is shown and none of the
                              // sections or flags are changed.
                              AlertDialogFunctions.alertDialogError(activity, activity.getString(R.string.message_error_maried))
                              // Moves the spinner back to the saved kinship index; the new
                              // selection is reported to this listener again afterwards only if it
                              // differs from the current position.
                              activity.findViewById<Spinner>(R.id.spinnerKinshipIncludeDependents).setSelection(DataDependentsActivity.indexSpinnerKinship)
                          }
                        }
                        else -> {
                            // Every unlisted id re-enables gender, clears all three flags and
                            // hides all sections, so the earlier choices are undone.
                            viewV?.enableSpinner(activity.findViewById<Spinner>(R.id.spinnerSexIncludeDependents))
                            DataDependentsPresenter.visibilityConstrantMarriedDependents = ""
                            DataDependentsPresenter.visibilityConstrantCertifiedBirth = ""
                            DataDependentsPresenter.visibilityConstrantSonBorn = ""
                            viewV?.hideAllConstaints()
                        }
                    }
                    // Runs after every branch of the when, including the one that shows the error
                    // dialog.
                    DataDependentsActivity.dependentResquest.parentshipCodeSpinner =
                        dependentsResponse.parentshipLevel[position].returnId()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the dependent's marital status spinner and stores the picked item's returnId() in
         * the shared request; it has no visibility side effects.
         */
        fun onLoadSpinnerStatusMarriedDependents(arrayData: ArrayList<String>?,  dependentsResponse: DependentsResponse, activity: Activity){
            for (t in dependentsResponse.maritalStatus) {
                arrayData?.add(t.toString())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerMaritalStatusIncludeDependents).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerMaritalStatusIncludeDependents).setSelection(DataDependentsActivity.indexSpinnerMaritalDependents)
            activity.findViewById<Spinner>(R.id.spinnerMaritalStatusIncludeDependents).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Set on every selection event, including the one for the restored index
                    // DataDependentsActivity.indexSpinnerMaritalDependents.
                    DataDependentsActivity.dependentResquest.maritalStatusCodeSpinner =
                        dependentsResponse.maritalStatus[position].returnId()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Fills the nationality spinner from the same countries list as the birth country spinner
         * but labels items with toStringNat().
         */
        fun onLoadSpinnerNationality(arrayData: ArrayList<String>?, dependentsResponse: DependentsResponse, activity: Activity){
            for (t in dependentsResponse.countries) {
                // Only the label text differs from the birth country spinner; positions still
                // index countries, so the stored id below comes from the same list.
                arrayData?.add(t.toStringNat())
            }
            val adapter = CustomDropDownAdapter(activity, arrayData!!)
            activity.findViewById<Spinner>(R.id.spinnerNationalityIncludeDependents).adapter = adapter
            activity.findViewById<Spinner>(R.id.spinnerNationalityIncludeDependents).setSelection((DataDependentsActivity.indexSpinnerNationality))
            activity.findViewById<Spinner>(R.id.spinnerNationalityIncludeDependents).onItemSelectedListener  = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Stores the country id, not the displayed nationality text, in the shared
                    // request.
                    DataDependentsActivity.dependentResquest.nationalityCodeSpinner =
                        dependentsResponse.countries[position].id
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
