/*
 * Checks where the splash screen leads: after its wait, with or without a logged-in session, and
 * when it is destroyed or recreated before the wait ends. Each test advances the main looper by
 * six seconds so the delayed navigation can run.
 */
package com.lanvivik.appclicklas

import android.os.Looper
import com.lanvivik.appclicklas.view.HomeActivity
import com.lanvivik.appclicklas.view.LoginMenuActivity
import com.lanvivik.appclicklas.view.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
    private fun afterSplash(): String? {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        return shadowOf(start).nextStartedActivity?.component?.className
    }

    @Test
    fun withoutSessionTheSplashOpensTheLoginMenu() {
        assertEquals(LoginMenuActivity::class.java.name, afterSplash())
    }

    @Test
    fun withSessionTheSplashOpensHome() {
        logIn()
        assertEquals(HomeActivity::class.java.name, afterSplash())
    }

    @Test
    fun aSplashLeftOrTurnedDuringItsWaitOpensTheNextScreenOnce() {
        // The first splash is destroyed mid-wait; the second is recreated mid-wait.
        Robolectric.buildActivity(StartActivity::class.java).setup().pause().stop().destroy()
        Robolectric.buildActivity(StartActivity::class.java).setup().recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Draining every started intent from the application shadow shows that both splashes
        // together opened exactly one screen, the login menu.
        assertEquals(listOf(LoginMenuActivity::class.java.name), generateSequence { app.nextStartedActivity }.map { it.component?.className }.toList())
    }
}
