/*
 * Provides the shared toolbar behaviour that the other activities inherit. initToolbar, called by
 * subclasses once their layout is set, binds the back, edit, add and notification controls to
 * navigation helpers. Most of those helpers delegate to router objects, some built when the
 * activity is created and some created per click. The back control and the system back action both
 * end in finish().
 */
package com.lanvivik.appclicklas.view

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.BankDataContract
import com.lanvivik.appclicklas.contract.FamilyGroupContract
import com.lanvivik.appclicklas.contract.GraduateContract
import com.lanvivik.appclicklas.contract.PersonalDataContract
import com.lanvivik.appclicklas.router.BankDataRouter
import com.lanvivik.appclicklas.router.FamilyGroupRouter
import com.lanvivik.appclicklas.router.GraduateRouter
import com.lanvivik.appclicklas.router.OtherDocumentsRouter
import com.lanvivik.appclicklas.router.PersonalDataRouter
import com.lanvivik.appclicklas.router.SocialWorkRouter

open class ToolbarActivity:  AppCompatActivity() {
    /**
     * Routers are built once per activity instance with this activity as their context. The
     * nullable types only matter for the safe calls below, since these constructors never return
     * null.
     */
    private val routerPersonal: PersonalDataContract.Router? = PersonalDataRouter(this)
    private val routerBankData: BankDataContract.Router? = BankDataRouter(this)
    private val routerGraduate: GraduateContract.Router? = GraduateRouter(this)
    private val routerFamilyGroup: FamilyGroupContract.Router? = FamilyGroupRouter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Does nothing unless the current layout has a view with id toolbar. When it does, it becomes
     * the support action bar and every listed control gets a click listener, so subclasses must
     * call this after setContentView.
     */
    protected fun initToolbar(){
        if (findViewById<Toolbar>(R.id.toolbar) != null){
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            findViewById<ImageView>(R.id.buttonBackToolbar).setOnClickListener {
                onBackPressed()
            }

            findViewById<ImageView>(R.id.buttonEditToolbar).setOnClickListener {
                goToEditPersonalData()
            }

            findViewById<ImageView>(R.id.buttonEdit2Toolbar).setOnClickListener {
                goToEditBankData()
            }

            findViewById<ImageView>(R.id.buttonAddGraduationToolbar).setOnClickListener {
                goToIncludeGraduate()
            }

            findViewById<ImageView>(R.id.buttonAddOtherDocuments).setOnClickListener {
                goToSendDocuments()
            }

            findViewById<ImageView>(R.id.buttonEditSocialWorkToolbar).setOnClickListener {
                goToEditSocialWork()
            }

            findViewById<ImageView>(R.id.buttonIncludeBankDataToolbar).setOnClickListener {
                goToIncludeBankData()
            }

            findViewById<ImageView>(R.id.buttonAddDependentsToolbar).setOnClickListener {
                goToAddDependents()
            }

            findViewById<ConstraintLayout>(R.id.constraintLayoutNotificationBase).setOnClickListener {
                goToNotifications()
            }
        }
    }

    private fun goToNotifications(){
        this.startActivity(Intent(this,NotificationActivity::class.java))
    }

    private fun goToSendDocuments(){
        // A new router is built on each click, and null is passed as the argument to
        // goToSendDocuments.
        val router = OtherDocumentsRouter(this)
        router.goToSendDocuments(null)
    }

    private fun goToEditPersonalData(){
        routerPersonal?.goToEditPersonalData()
    }

    private fun goToEditBankData(){
        routerBankData?.goToEditBankData()
    }

    private fun goToIncludeBankData(){
        routerBankData?.goToEditBankData()
    }

    private fun goToIncludeGraduate(){
        routerGraduate?.goToIncludeGraduate()
    }

    private fun goToEditSocialWork(){
        val router = SocialWorkRouter(this)
        // Passes whatever value SocialWorkActivity.socialWorkResponse holds at the moment of the
        // click, so the screen that opens depends on that shared companion state.
        router.goToEditSocialWork(SocialWorkActivity.socialWorkResponse)
    }

    private fun goToAddDependents(){
        routerFamilyGroup?.goToIncludeDependents()
    }

    /**
     * Both the toolbar back control and the system back action land here. Calling finish() after
     * super makes sure the activity is closed even if the inherited back handling does not end it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
