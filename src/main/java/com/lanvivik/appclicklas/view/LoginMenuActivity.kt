/*
 * Shows the login menu, where each of four buttons calls the matching presenter method for SSO,
 * document, token or developer login. On every create, the developer button is then hidden and the
 * document button shown.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LoginMenuContract
import com.lanvivik.appclicklas.presenter.LoginMenuPresenter

class LoginMenuActivity : ToolbarActivity() {
    private lateinit var presenter: LoginMenuContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_menu)
        presenter = LoginMenuPresenter(this)

        findViewById<Button>(R.id.loginSSO).setOnClickListener  { presenter.loginSSO() }
        findViewById<Button>(R.id.loginDocument).setOnClickListener  { presenter.loginWithDocument() }
        findViewById<Button>(R.id.loginToken).setOnClickListener  { presenter.loginWithToken() }
        findViewById<Button>(R.id.loginDeveloper).setOnClickListener  { presenter.loginDeveloper() }

        // The condition parses the literal "true", so it always holds and this branch runs on
        // every create.
        if ("true".toBoolean()){
            findViewById<Button>(R.id.loginDeveloper).visibility = View.GONE
            findViewById<Button>(R.id.loginDocument).visibility = View.VISIBLE
        }

    }
}
