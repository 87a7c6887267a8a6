package com.lanvivik.appclicklas

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.stubs.HrServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Starts the stand-in HR server for each test and points the app at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: HrServer

    @Before
    fun startServer() {
        // Retrofit calls back on the main looper only where it sees Android's VM, as on a device.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        // As on a device, public Downloads lies under external storage, the FileProvider root
        // (res/xml); FileProvider caches the roots of an earlier test's folders.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        server = HrServer()
        System.setProperty("appclicklas.server", server.start())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("appclicklas.server")
    }

    /** Stores a session of the stand-in for [uid], as a log-in would. */
    fun logIn(uid: String = "1001") {
        val token = server.login(uid)
        SharedPreferencesManager.getPreferences(Robolectric.buildActivity(Activity::class.java).get()).writeCookieSession(token)
    }

    /** Runs the main looper until [done] holds: Retrofit calls back on it. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** Opens the activity that [from] started, with the intent it started it with. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
