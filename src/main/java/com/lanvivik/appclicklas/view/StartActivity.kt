/*
 * Runs the launch screen: it goes fullscreen and immersive, creates StartPresenter and signals
 * that the view is ready, then starts a timed coroutine. After 2 seconds the coroutine fades in
 * the progress bar, and 3 seconds later it asks the presenter to verify the session, about 5
 * seconds after onCreate. The job is kept in the splash field so that destroying the activity
 * cancels the remaining steps.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.StartContract
import com.lanvivik.appclicklas.presenter.StartPresenter

import kotlinx.android.synthetic.main.activity_start.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartActivity : AppCompatActivity(), StartContract.View {

    private lateinit var presenter: StartPresenter
    /**
     * This stays null until verifySession launches the job, which is why the cancel call uses a
     * safe call.
     */
    private var splash: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        supportActionBar?.hide()
        // The flags hide the status and navigation bars and lay content out beneath them.
        // IMMERSIVE_STICKY lets a swipe reveal the bars for a moment without ending fullscreen.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        presenter = StartPresenter(this, this)
        // The presenter is told the view exists before the delayed session check begins.
        presenter.onViewCreated()
        verifySession()
    }

    private fun verifySession() {
        // Runs on the main thread because it touches views; GlobalScope is not tied to this
        // activity, so onDestroy cancels it.
        splash = GlobalScope.launch(Dispatchers.Main) {
            // delay suspends without blocking the main thread, and it is also the point where
            // cancellation takes effect.
            delay(2000L)
            showLoading()
            delay(3000L)
            presenter.verifySession()
        }
    }

    override fun showLoading() {
        progressBarStart.visibility = View.VISIBLE
        // The fade_in animation is loaded again on every call and played on the progress bar just
        // after it is made visible.
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        progressBarStart.startAnimation(animation)
    }

    override fun hideLoading() {
        progressBarStart.visibility = View.GONE
    }

    override fun onDestroy() {
        // Cancelling before super means a pending delay resumes neither showLoading nor the
        // presenter on a destroyed activity.
        splash?.cancel()
        super.onDestroy()
    }

}
