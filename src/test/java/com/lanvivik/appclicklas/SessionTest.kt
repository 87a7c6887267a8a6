/*
 * Checks how the notification list reacts to a lost session and to a lost network, driving
 * NotificationActivity under Robolectric against the test server. Each test logs in and then
 * changes one condition before the list opens: either the server forgets its sessions, or the
 * shadowed ConnectivityManager reports no connection. The test then checks which screen was
 * started, what cookie is stored and whether the list is finishing. In the offline case it goes on
 * into the no-connection screen and presses reload both before and after the network returns.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.cardview.widget.CardView
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.view.NotificationActivity
import com.lanvivik.appclicklas.view.StartActivity
import com.lanvivik.appclicklas.view.WithoutConnectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

class SessionTest : AppTest() {
    /** Opens the notification list as the toolbar bell does: a list load call ("RequestApi"). */
    private fun openList(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(NotificationActivity::class.java, Intent(app, NotificationActivity::class.java)).setup().get()
    }

    /**
     * Replaces the active network reported by the shadowed ConnectivityManager with a Wi-Fi
     * NetworkInfo. Its detailed state and its connected flag both follow connected, so any check
     * of the active network sees the app as online or offline.
     */
    private fun setNetwork(connected: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected))
    }

    @Test
    fun aSessionTheServerNoLongerKnowsReturnsToTheStart() {
        logIn()
        // Sessions are invalidated after logIn, so a cookie is stored but the server no longer
        // accepts it when the list loads.
        server.invalidateSessions()
        val list = openList()
        assertEquals(StartActivity::class.java.name, startedClass(list))
        val prefs = SharedPreferencesManager.getPreferences(list)
        // The stored session cookie is expected to be cleared to an empty string.
        assertEquals("", prefs.readCookieSession())
        assertTrue(list.isFinishing)
    }

    @Test
    fun withoutNetworkALoadOpensTheNoConnectionScreenWhoseReloadReopensIt() {
        logIn()
        setNetwork(false)
        val list = openList()
        assertEquals(WithoutConnectionActivity::class.java.name, startedClass(list))
        assertTrue(list.isFinishing)
        val offline = next(list, WithoutConnectionActivity::class.java)

        val reload = offline.findViewById<CardView>(R.id.buttonReloadingConecction)
        reload.performClick()
        // While still offline, the reload click starts no screen.
        assertNull(shadowOf(offline).nextStartedActivity)
        setNetwork(true)
        reload.performClick()
        assertEquals(NotificationActivity::class.java.name, shadowOf(offline).nextStartedActivity.component!!.className)
        assertTrue(offline.isFinishing)
    }
}
