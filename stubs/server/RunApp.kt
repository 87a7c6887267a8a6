/*
 * The app's start command here: runs StartActivity, the launcher activity, under Robolectric (the
 * app's host on this machine) against the stand-in HR server, and prints the screens it reaches.
 * Run: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.lanvivik.appclicklas.stubs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvivik.appclicklas.view.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val server = HrServer()
        System.setProperty("appclicklas.server", server.start())
        try {
            val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            show(start)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            val intent = shadowOf(start).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            show(Robolectric.buildActivity(cls, intent).setup().get())
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
