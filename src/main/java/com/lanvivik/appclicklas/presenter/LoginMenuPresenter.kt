/*
 * Presenter for the login menu that sends each of the four login choices to its LoginMenuRouter
 * destination. The init block creates the router and looks up the four buttons to give them a
 * push-down animation. For that lookup to work, the activity's layout must already be set when the
 * presenter is constructed.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.widget.Button
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LoginMenuContract
import com.lanvivik.appclicklas.router.LoginMenuRouter
import com.lanvivik.appclicklas.utils.Utils

class LoginMenuPresenter(val activity: Activity): LoginMenuContract.Presenter{
    /**
     * Assigned in init, so the safe calls below always reach the router.
     */
    private var router: LoginMenuContract.Router? = null

    init {
        router = LoginMenuRouter(activity)
        Utils.setPushDownAnimation(activity.findViewById<Button>(R.id.loginSSO))
        Utils.setPushDownAnimation(activity.findViewById<Button>(R.id.loginDocument))
        Utils.setPushDownAnimation(activity.findViewById<Button>(R.id.loginToken))
        Utils.setPushDownAnimation(activity.findViewById<Button>(R.id.loginDeveloper))
    }

    override fun loginSSO() {
        router?.openLoginSSO()
    }

    override fun loginWithDocument() {
        router?.openLoginWithDocument()
    }

    override fun loginWithToken() {
        router?.openLoginWithToken()
    }

    override fun loginDeveloper() {
        router?.openLoginDeveloper()
    }

}
