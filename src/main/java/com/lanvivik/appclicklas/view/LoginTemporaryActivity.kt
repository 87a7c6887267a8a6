/*
 * Runs a username and password login through an interactor, with no presenter. The button checks
 * the username first and then the password, marks the first empty field and stops there. Only when
 * both are filled does it show the spinner and call login. The InteractorOutput methods handle the
 * outcome: loginSuccess opens HomeActivity and closes this screen, serverError hides the spinner
 * and shows a toast, and onError hides it and shows a dialog.
 */
package com.lanvivik.appclicklas.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.LoginTemporaryContract
import com.lanvivik.appclicklas.interactor.LoginTemporaryInteractor
import com.lanvivik.appclicklas.utils.Validator

class LoginTemporaryActivity : AppCompatActivity(), LoginTemporaryContract.InteractorOutput , LoginTemporaryContract.View{

    private lateinit var interactor: LoginTemporaryContract.Interactor
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_temporary)

        interactor = LoginTemporaryInteractor(this, this)

        findViewById<CardView>(R.id.buttonLogin).setOnClickListener {
            val username = findViewById<EditText>(R.id.editTextUsername).text.toString()
            val password = findViewById<EditText>(R.id.editTextPassword).text.toString()
            // The when stops at the first true branch, so if both fields are empty, only the
            // username gets an error.
            when {
                Validator.isEmpty(username) -> {
                    findViewById<EditText>(R.id.editTextUsername).error = "Field is empty"
                }
                Validator.isEmpty(password) -> {
                    findViewById<EditText>(R.id.editTextPassword).error = "Field is empty"
                }
                else -> {
                    // The spinner replaces the button label until serverError or onError hides it;
                    // loginSuccess leaves it showing and closes the screen.
                    showLoading()
                    interactor.login(username, password)
                }
            }
        }
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBarLogin).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewLoginButton).visibility = View.GONE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBarLogin).visibility = View.GONE
        findViewById<TextView>(R.id.textViewLoginButton).visibility = View.VISIBLE
    }

    override fun loginSuccess() {
        startActivity(Intent(this@LoginTemporaryActivity, HomeActivity::class.java))
        // Finishing removes this form from the back stack, so pressing back in HomeActivity does
        // not return here.
        finish()
    }

    override fun serverError(message: String) {
        hideLoading()
        Toast.makeText(this@LoginTemporaryActivity, message, Toast.LENGTH_LONG).show()
    }

    override fun onError(message: String) {
        hideLoading()
        showAlertDialog(message)

    }

    override fun showAlertDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        // The passed message becomes the title, and the body is always the fixed wrong-credentials
        // text.
        builder.setTitle(message)
        builder.setMessage("Personal number or password are incorrect! Try again.")
        // The listener is empty, so tapping OK only closes the dialog.
        builder.setPositiveButton(getString(R.string.ok)) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
    }
}
