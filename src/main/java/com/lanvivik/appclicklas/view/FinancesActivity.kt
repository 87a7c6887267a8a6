package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FinancesContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.FinancesPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.view.adapter.CardMenuAdapter

/**
 * Finances hub: lists the sub-menus of the Menu passed in "key_menu" as cards; the nursery refund
 * card downloads its document and the corporate benefits card opens the web portal.
 */
class FinancesActivity : ToolbarActivity(), FinancesContract.View, CardMenuAdapter.CardMenuListener {

    private lateinit var presenter: FinancesContract.Presenter
    private lateinit var menu: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finances)
        presenter = FinancesPresenter(this, this)
        presenter.onCreateView()
    }

    override fun getValuesByIntent() {
        menu = intent.getSerializableExtra("key_menu") as Menu
        setupRecyclerViewCardMenu(menu)
    }

    // The presenter also uses this recycler as the anchor of the download snackbar.
    override fun setupRecyclerViewCardMenu(menu: Menu) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewCardMenuFinances)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = CardMenuAdapter(this, menu.subMenus ?: emptyList(), this)
    }

    // Runs after getValuesByIntent, so the menu name is already known.
    override fun toolbarInit() {
        initToolbar()
        findViewById<TextView>(R.id.textViewToolbar).text = menu.name
    }

    /**
     * Nursery refund (110) downloads its file and corporate benefits (17) opens the portal; other
     * entries without a screen are ignored.
     */
    override fun onClick(menu: Menu) {
        when (menu.id) {
            MenuEnum.nurseryRefund.id -> presenter.downloadNurseryRefund()
            MenuEnum.corporateBenefits.id -> presenter.openWeb()
            else -> MenuEnum.values().firstOrNull { it.id == menu.id }?.nextActivity?.let {
                presenter.goToActivity(it, menu)
            }
        }
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }
}
