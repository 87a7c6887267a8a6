package com.lanvivik.appclicklas.view

import android.os.Bundle

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.WellnessContract
import com.lanvivik.appclicklas.enums.MenuEnum
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.presenter.WellnessPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions

/**
 * Wellness hub: lists the sub-menus of the Menu passed in "key_menu" as cards; the family program
 * card downloads its document instead of opening a screen. The presenter also uses the cards'
 * recycler as the anchor of the download snackbar.
 */
class WellnessActivity : MenuHubActivity(R.id.recyclerViewCardMenuWellness), WellnessContract.View {

    private lateinit var presenter: WellnessContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: the presenter looks up views of this layout, including the card
        // recycler it anchors the snackbar on.
        setContentView(R.layout.activity_wellness)
        presenter = WellnessPresenter(this, this)
        presenter.onCreateView()
    }

    /**
     * Family program (14) has no screen and downloads its file; other entries without a screen
     * are ignored.
     */
    override fun onClick(menu: Menu) {
        // Checked first, so the family program never reaches nextActivity.
        if (menu.id == MenuEnum.familyProgram.id) {
            presenter.downloadFamilyProgram()
        } else {
            // Unlike the other hubs, a null screen is passed to the presenter, which must ignore
            // it.
            presenter.goToActivity(MenuEnum.nextActivity(menu.id), menu)
        }
    }

    override fun showAlertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }
}
