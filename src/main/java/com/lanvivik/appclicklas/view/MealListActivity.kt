/*
 * Lists the meals for a date range received from the launching intent and offers a PDF download
 * for that same range. onCreate reads the extras before building the presenter, since onCreateView
 * needs both dates. The presenter then drives the screen through the progress, list, empty-state
 * and error methods. The same start and finish values are reused for the download button.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.MealListContract
import com.lanvivik.appclicklas.network.bean.Meal
import com.lanvivik.appclicklas.presenter.MealListPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.MealAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_meal_list.*

class MealListActivity : ToolbarActivity(), MealListContract.View {

    private lateinit var presenter: MealListContract.Presenter
    // getIntentValues overwrites this with null when the extra is absent, and the !! in onCreate
    // then throws, so launchers must pass both keys.
    private var start: String? = ""
    private var finish: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meal_list)
        // Must come before presenter.onCreateView, which receives start and finish.
        getIntentValues()
        presenter = MealListPresenter(activity = this, view = this)
        presenter.onCreateView(start!!, finish!!)
    }

    override fun setup() {
        toolbarInit()


        this.buttonDownloadMealPDF.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.downloadPDF(start!!, finish!!)
            }
        })

    }

    override fun toolbarInit() {
        initToolbar()

        this.textViewToolbar.text = getString(R.string.meal_title)
    }

    override fun getIntentValues() {
        start = intent.extras?.getString(MealListActivity.start_id)
        finish = intent.extras?.getString(MealListActivity.finish_id)
    }

    // The empty notice and the download card are toggled together, so the download option is
    // hidden when there are no meals.
    override fun showWarningIsEmpty() {
        this.constraintEmptyList.visibility = View.VISIBLE
        this.cardDownloadPDF.visibility = View.GONE
    }

    override fun hideWarningIsEmpty() {
        this.constraintEmptyList.visibility = View.GONE
        this.cardDownloadPDF.visibility = View.VISIBLE
    }

    override fun setupRecyclerView(meals: ArrayList<Meal>) {
        // A new adapter on each call replaces any earlier list.
        this.recyclerViewMeal.adapter = MealAdapter(this, meals)
        this.recyclerViewMeal.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Fixed size tells RecyclerView that item changes do not resize the list itself.
        this.recyclerViewMeal.setHasFixedSize(true)
    }


    override fun showProgress() {
        this.progressBarMealList.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        this.progressBarMealList.visibility = View.GONE
    }

    override fun alertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    // Extra keys the launching code must use for the start and finish dates.
    companion object {
        const val start_id = "start_id"
        const val finish_id = "finish_id"
    }
}
