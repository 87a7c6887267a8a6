/*
 * Shows the details of one dependent, picked by the shared index positionDetails from the list in
 * a DependentsResponse. onCreate sets the layout and then hands control to the presenter. The
 * other overrides implement the View contract: they set the toolbar title, hide the add button,
 * and fill each TextView from the chosen dependent. Coded sex and marital values are turned into
 * string resources before display.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.DetailsDependentsContract
import com.lanvivik.appclicklas.network.bean.DependentsResponse
import com.lanvivik.appclicklas.presenter.DetailsDependentsPresenter
import com.lanvivik.appclicklas.utils.ConvertDate

class DetailsDependentActivity : ToolbarActivity(), DetailsDependentsContract.View {

    /**
     * Built as a property initialiser, so the presenter is created when the activity object is
     * constructed, before onCreate and before any layout exists.
     */
    val presenter: DetailsDependentsContract.Presenter = DetailsDependentsPresenter(this, this)

    companion object {
        lateinit var getDependentsRespons: DependentsResponse
        // Index into dependentsResponse.dependents that setupValues reads for every field; it
        // defaults to 0, and an index outside the list throws IndexOutOfBoundsException on the
        // first lookup.
        var positionDetails: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view methods look up widgets in this layout, so it must be set before
        // presenter.onCreate runs.
        setContentView(R.layout.activity_details_dependent)
        presenter.onCreate()
    }

    override fun toolbarInit() {
        initToolbar()
        val textViewToolbar = findViewById<TextView>(R.id.textViewToolbar)
        textViewToolbar.text = getString(R.string.details)
    }

    override fun hideButtonAdd() {
        val buttonAdd = findViewById<ImageView>(R.id.buttonAddDependentsToolbar)
        // GONE removes the button from layout passes too, so it takes no space in the toolbar.
        buttonAdd.visibility = View.GONE
    }

    override fun setupValues(dependentsResponse: DependentsResponse) {
        val nameDetailsDependents = findViewById<TextView>(R.id.textViewNameDetailsDependents)
        // First name and last name are joined with one space, so name "A" and lastName "B" display
        // as "A B".
        nameDetailsDependents.text = dependentsResponse.dependents[positionDetails].name + " " + dependentsResponse.dependents[positionDetails].lastName

        val kinshipDetailsDependents = findViewById<TextView>(R.id.textViewKinshipDetailsDependents)
        kinshipDetailsDependents.text = dependentsResponse.dependents[positionDetails].parentship

        val sexDetailsDependents = findViewById<TextView>(R.id.textViewSexDetailsDependents)
        // Only codes "1" and "2" map to a string; any other value leaves the view with whatever
        // text the layout gave it.
        when (dependentsResponse.dependents[positionDetails].sex) {
            "1" ->
                sexDetailsDependents.text = getString(R.string.men)
            "2" ->
                sexDetailsDependents.text = getString(R.string.woman)
        }

        val nationalityDetailsDependents = findViewById<TextView>(R.id.textViewNationalityDetailsDependents)
        nationalityDetailsDependents.text = dependentsResponse.dependents[positionDetails].nationality

        val cuilDetailsDependents = findViewById<TextView>(R.id.textViewCuilDetailsDependents)
        cuilDetailsDependents.text = dependentsResponse.dependents[positionDetails].cuil

        // CONVERTIR FECHA DE RESPONSE
        val dateDependent = dependentsResponse.dependents[positionDetails].birth
        // The raw birth string goes through serverToDefault, and its result is what the user sees.
        val convertDate = ConvertDate().serverToDefault(dateDependent)
        val dateOfBirthDetailsDependents = findViewById<TextView>(R.id.textViewDataBirthDetailsDependents)
        dateOfBirthDetailsDependents.text = convertDate

        val provinceDetailsDependents = findViewById<TextView>(R.id.textViewProvinceDetailsDependents)
        provinceDetailsDependents.text = dependentsResponse.dependents[positionDetails].birthLocation

        // The four branches match whole marital-status keys; an unmatched key leaves the marital
        // status view unchanged, and each branch looks up the same view.
        when (dependentsResponse.dependents[positionDetails].marital) {
            "default.maritalStatus.single" -> {
                val maritalStatusDetailsDependents = findViewById<TextView>(R.id.textViewMaritalStatusDetailsDependents)
                maritalStatusDetailsDependents.text = getString(R.string.not_married)
            }
            "default.maritalStatus.divorced" -> {
                val maritalStatusDetailsDependents = findViewById<TextView>(R.id.textViewMaritalStatusDetailsDependents)
                maritalStatusDetailsDependents.text = getString(R.string.divorced)
            }
            "default.maritalStatus.married" -> {
                val maritalStatusDetailsDependents = findViewById<TextView>(R.id.textViewMaritalStatusDetailsDependents)
                maritalStatusDetailsDependents.text = getString(R.string.married)
            }
            "default.maritalStatus.widower" -> {
                val maritalStatusDetailsDependents = findViewById<TextView>(R.id.textViewMaritalStatusDetailsDependents)
                maritalStatusDetailsDependents.text = getString(R.string.widower)
            }
        }

        val countryDetailsDependents = findViewById<TextView>(R.id.textViewCountryBornDetailsDependents)
        countryDetailsDependents.text = dependentsResponse.dependents[positionDetails].birthCountryName

        val documentNumberDetailsDependents = findViewById<TextView>(R.id.textViewDocumentDniDetailsDependents)
        documentNumberDetailsDependents.text = dependentsResponse.dependents[positionDetails].dni
    }
}
