package com.lanvivik.appclicklas.view

import android.os.Bundle

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FinancesContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.FinancesPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

/**
 * Finances hub: lists the sub-menus of the Menu passed in "key_menu" as cards; the nursery refund
 * card downloads its document and the corporate benefits card opens the web portal. The presenter
 * also uses the cards' recycler as the anchor of the download snackbar.
 */
class FinancesActivity : MenuHubActivity(R.id.recyclerViewCardMenuFinances), FinancesContract.View {

    private lateinit var presenter: FinancesContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: the presenter looks up views of this layout, including the card
        // recycler it anchors the snackbar on.
        setContentView(R.layout.activity_finances)
        presenter = FinancesPresenter(this, this)
        presenter.onCreateView()
    }

    /**
     * Nursery refund (110) downloads its file and corporate benefits (17) opens the portal; other
     * entries without a screen are ignored.
     */
    override fun onClick(menu: Menu) {
        // The two special ids are matched first, so they never reach nextActivity.
        when (menu.id) {
            MenuEnum.nurseryRefund.id -> presenter.downloadNurseryRefund()
            MenuEnum.corporateBenefits.id -> presenter.openWeb()
            else -> MenuEnum.nextActivity(menu.id)?.let { presenter.goToActivity(it, menu) }
        }
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }
}
