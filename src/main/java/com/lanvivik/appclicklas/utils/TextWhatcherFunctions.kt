package com.lanvivik.appclicklas.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvivik.appclicklas.contract.DistributorSearchListContract
import com.lanvivik.appclicklas.contract.EditPersonalDataContract
import com.lanvivik.appclicklas.contract.ListWorkCenterContract
import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.network.bean.Subareas
import com.lanvivik.appclicklas.presenter.EditPersonalDataPresenter

/**
 * Text watchers shared by the personal data, work center and distributor screens.
 */
object TextWhatcherFunctions {

    /**
     * An Argentine postal code has 4 digits.
     */
    private const val POSTAL_CODE_LENGTH = 4

    /**
     * Once the postal code is complete, looks up its city. The answer comes back to the presenter
     * through onSuccessGetCity or onFailedGetCity.
     */
    fun textWhatcherPostalCode(editText: EditText, view: EditPersonalDataContract.View?, interactor: EditPersonalDataContract.Interactor) {
        // Runs on every change, so each edit that leaves 4 or more characters asks again.
        afterTextChanged(editText) { text ->
            val code = text.trim()
            // `>=` rather than `==`, so pasted text longer than a postal code is sent as well.
            if (code.length >= POSTAL_CODE_LENGTH) {
                view?.showLoadingPostalCode()
                interactor.getCity(code)
            }
        }
    }

    /**
     * Shows the DNI proof section while the text differs from the original (ignoring case), and
     * marks it as required through EditPersonalDataPresenter.visibilityConstraint.
     */
    fun textWhatcherSendFile(constraint: ConstraintLayout, textViewFileNotFound: TextView, editText: EditText, original: String, view: EditPersonalDataContract.View?) {
        afterTextChanged(editText) { text ->
            EditPersonalDataPresenter.visibilityConstraint =
                showSendFileIfChanged(constraint, textViewFileNotFound, text, original, view)
        }
    }

    /**
     * As textWhatcherSendFile, for the address proof (EditPersonalDataPresenter.visibilityConstraintAdress).
     */
    fun textWhatcherSendFileAdress(constraint: ConstraintLayout, textViewFileNotFound: TextView, editText: EditText, original: String, view: EditPersonalDataContract.View?) {
        afterTextChanged(editText) { text ->
            EditPersonalDataPresenter.visibilityConstraintAdress =
                showSendFileIfChanged(constraint, textViewFileNotFound, text, original, view)
        }
    }

    /**
     * Filters the given list by description or code, ignoring case. It always filters the list it
     * was given.
     */
    fun textWatcherSearchWorkCenter(editText: EditText, list: List<Subareas>, presenter: ListWorkCenterContract.Presenter) {
        afterTextChanged(editText) { text ->
            presenter.getListWorkCenter(list.filter {
                // An empty search matches every item, since `contains("")` is always true.
                it.descriptionSRH.contains(text, true) || it.codeSRH.contains(text, true)
            })
        }
    }

    /**
     * Filters the distributors by name, city or address, ignoring case.
     */
    fun textWatcherDistributorSearch(editText: EditText, distributors: ArrayList<Distributor>, view: DistributorSearchListContract.View) {
        afterTextChanged(editText) { text ->
            view.setupRecyclerView(ArrayList(distributors.filter {
                // Copied into a new ArrayList, so `setupRecyclerView` never gets the caller's
                // list.
                it.name.contains(text, true) || it.city.contains(text, true) || it.address.contains(text, true)
            }))
        }
    }

    /**
     * Returns the visibility flag for the section: SpinnerFunctions.visibilityKey when shown, ""
     * when hidden.
     */
    private fun showSendFileIfChanged(constraint: ConstraintLayout, textViewFileNotFound: TextView, text: String, original: String, view: EditPersonalDataContract.View?): String {
        // The whole text is compared without trimming, so added spaces count as a change. Typing
        // the original back hides the section again.
        return if (!text.equals(original, true)) {
            view?.showConstraintSendFile(textViewFileNotFound, constraint)
            SpinnerFunctions.visibilityKey
        } else {
            view?.hideConstraintSendFile(constraint)
            ""
        }
    }

    private fun afterTextChanged(editText: EditText, onChanged: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is passed on as "".
                onChanged(s?.toString() ?: "")
            }
        })
    }
}
