package com.lanvivik.appclicklas

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.view.HomeActivity
import com.lanvivik.appclicklas.view.LoginMenuActivity
import com.lanvivik.appclicklas.view.NotificationActivity
import com.lanvivik.appclicklas.view.SettingsActivity
import com.lanvivik.appclicklas.view.StartActivity
import com.lanvivik.appclicklas.view.VacationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient

/**
 * Robolectric tests of Home and the screens it opens, checked against the server state from
 * AppTest.
 */
class HomeTest : AppTest() {
    /**
     * Kept so a test can recreate, pause or resume the same Home instance; set by home().
     */
    private lateinit var homeController: ActivityController<HomeActivity>

    /** Opens Home with a session of 1001 and waits for its cards. */
    private fun home(): HomeActivity {
        logIn()
        homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        // Cards arrive asynchronously. A null adapter counts as zero so the wait keeps polling
        // instead of failing before the adapter is set.
        waitUntil { cards(home).adapter?.itemCount ?: 0 > 0 }
        return home
    }

    private fun cards(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerViewCardMenuHome)!!

    private fun avatarBitmap(home: HomeActivity) = (home.view<ImageView>(R.id.imageViewProfileHome).drawable as BitmapDrawable).bitmap

    @Test
    fun homeShowsUserBadgeAndServerCardsAndACardOpensItsScreen() {
        val home = home()
        val user = server.state.users["1001"]!!
        assertEquals(user.name, home.view<TextView>(R.id.textViewUserNameHome).text.toString())
        // The badge becomes visible only once notifications have loaded, so wait before reading
        // its text.
        waitUntil { home.view<View>(R.id.textViewNotificationUnreadHome).visibility == View.VISIBLE }
        // The badge holds the number of this user's notifications whose read_at is null.
        assertEquals(user.notifications.count { it.read_at == null }.toString(), home.view<TextView>(R.id.textViewNotificationUnreadHome).text.toString())
        assertEquals(listOf("Beneficios", "Mis datos", "Grupo familiar", "Mis solicitudes", "Vacaciones", "Pendientes de aprobación", "Credencial"),
            names(cards(home)))

        tapCard(home, R.id.recyclerViewCardMenuHome, "Vacaciones")
        assertEquals(VacationActivity::class.java.name, startedClass(home))
    }

    @Test
    fun aNewPhotoFromGalleryOrCameraIsUploadedAndShown() {
        val home = home()
        val user = server.state.users["1001"]!!

        // Gallery: a 30x20 red PNG
        val png = File.createTempFile("foto", ".png")
        png.writeBytes(ByteArrayOutputStream().also {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray())
        val pick = attach(home, R.id.imageViewProfileHome, R.id.cardViewAlertDialogFileImage, Intent().setData(Uri.fromFile(png)))
        // A gallery pick is requested with code 111 and ACTION_GET_CONTENT; the camera uses 123.
        assertEquals(listOf(111, Intent.ACTION_GET_CONTENT), listOf(pick.requestCode, pick.intent.action))
        // Two conditions: the server copy must equal the file byte for byte, and the avatar must
        // be decoded at the picked width of 30.
        waitUntil { user.avatar?.bytes?.contentEquals(png.readBytes()) == true && avatarBitmap(home).width == 30 }

        // Camera: a 16x16 thumbnail
        val shot = attach(home, R.id.imageViewProfileHome, R.id.cardViewAlertDialogTakePicture,
            Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)))
        assertEquals(123, shot.requestCode)
        // Camera thumbnails are uploaded as JPEG, so the mime and the width identify this upload
        // rather than the bytes.
        waitUntil { user.avatar?.mime == "image/jpeg" && avatarBitmap(home).width == 16 }
    }

    @Test
    fun aPhotoTakenWhileHomeWasRecreatedIsUploaded() {
        home()
        grant()
        homeController.get().click(R.id.imageViewProfileHome)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.cardViewAlertDialogTakePicture).performClick()
        // The request is taken from the first instance and its result is delivered to the
        // recreated one, so the upload has to survive recreation.
        val asked = shadowOf(homeController.get()).nextStartedActivityForResult
        val again = homeController.recreate().get()
        shadowOf(again).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888)))
        waitUntil { server.state.users["1001"]!!.avatar?.mime == "image/jpeg" && avatarBitmap(again).width == 12 }
    }

    @Test
    fun theMenuRequestKeepsTheSessionOutOfItsUrl() {
        val logged = mutableListOf<String>()
        // Collects OkHttp's log lines. publish may run on network threads while the test reads on
        // the main one, hence the lock.
        val handler = object : Handler() {
            override fun publish(r: LogRecord) { synchronized(logged) { logged += r.message } }
            override fun flush() {}
            override fun close() {}
        }
        val log = Logger.getLogger(OkHttpClient::class.java.name)
        log.addHandler(handler)
        // The handler is removed in finally so a failing home() does not leave it on the shared
        // logger.
        try { home() } finally { log.removeHandler(handler) }
        val token = SharedPreferencesManager.getPreferences(homeController.get()).readCookieSession()
        val menu = synchronized(logged) { logged.filter { it.startsWith("--> GET") && it.contains("/mobile/menu/get") } }
        // At least one menu request must be logged, so the check cannot pass when nothing was
        // captured.
        assertTrue(menu.isNotEmpty() && menu.none { it.contains(token) })
    }

    @Test
    fun anUnreadablePictureIsRefusedByTheServerWithItsMessage() {
        val home = home()
        val before = server.state.users["1001"]!!.avatar
        attach(home, R.id.imageViewProfileHome, R.id.cardViewAlertDialogFileImage, Intent().setData(Uri.fromFile(File("/nonexistent/foto.png"))))
        // The server answers with this refusal, and the user's avatar must stay the very same
        // object.
        waitUntil { alert() == "No se recibió la imagen" }
        assertSame(before, server.state.users["1001"]!!.avatar)
    }

    @Test
    fun readingNotificationsMarksThemReadAndTheBadgeDrops() {
        val home = home()
        val user = server.state.users["1001"]!!
        waitUntil { home.view<View>(R.id.textViewNotificationUnreadHome).visibility == View.VISIBLE }
        home.view<View>(R.id.buttonNotificationHome).performClick()
        val screen = next(home, NotificationActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewNotifications)
        // Showing the list marks the first page of 10 as read.
        waitUntil { list.adapter != null && user.notifications.take(10).none { it.read_at == null } }
        val texts = user.notifications.map { it.text }
        // The tall layout puts every row of the first page on screen, which triggers loading the
        // next page.
        list.measure(0, 0); list.layout(0, 0, 1000, 8000) // the whole first page shows: the next one is loaded and marked too
        waitUntil { list.adapter!!.itemCount == texts.size && user.notifications.none { it.read_at == null } }
        list.measure(0, 0); list.layout(0, 0, 1000, 8000)
        assertEquals(texts, (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textViewItemSimpleText).text.toString() })
        assertEquals(screen.getColor(R.color.blue_notification), (list.getChildAt(0).background as ColorDrawable).color)
        // Row 0 is highlighted and row 3 has no background.
        assertEquals(null, list.getChildAt(3).background)
        // A recycled highlighted view bound to a read row must lose its colour, not keep it.
        assertEquals(null, rebind(list, 0, 3).background) // an unread row's view recycled for a read one

        // Coming back to Home must refresh the badge, which hides when nothing is unread.
        homeController.pause().resume()
        waitUntil { home.view<View>(R.id.textViewNotificationUnreadHome).visibility == View.GONE }
    }

    @Test
    fun scrollingOnWhileAPageLoadsAsksForThatPageOnce() {
        val user = server.state.users["1001"]!!
        // Adds 18 notifications. The final count of 30 means 12 were already there, so there are
        // three pages of 10.
        synchronized(server.state) { for (i in 13..30) server.state.notify("1001", "Aviso $i", "Aviso número $i para Juan") }
        logIn()
        val list = Robolectric.buildActivity(NotificationActivity::class.java).setup().get().rv(R.id.recyclerViewNotifications)
        waitUntil { list.adapter != null }
        // The 150 px viewport shows only a few rows, so further pages load only by scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 150)
        fun toEnd() { list.scrollBy(0, 100000); list.scrollBy(0, -1) } // two scroll events near the end
        toEnd()
        waitUntil { list.adapter!!.itemCount >= 20 && user.notifications.take(20).none { it.read_at == null } }
        // Gives a duplicate request time to arrive. If only one was sent, the count stays at 20.
        Thread.sleep(300); idle()
        assertEquals(20, list.adapter!!.itemCount)
        toEnd()
        waitUntil { list.adapter!!.itemCount == 30 }
    }

    @Test
    fun settingsShowsVersionHidesAnEasterEggAndLogoutReturnsToTheLoginMenuWithNoSession() {
        val home = home()
        home.view<View>(R.id.buttonSettingsHome).performClick()
        val settings = next(home, SettingsActivity::class.java)
        assertEquals("Versión 1.3.1", settings.findViewById<TextView>(R.id.textViewVersionApp).text.toString())

        val egg = settings.findViewById<View>(R.id.constraintEasterEgg)
        val before = ShadowAlertDialog.getLatestAlertDialog()
        // Ten taps open no dialog; the eleventh shows the message.
        repeat(10) { egg.performClick() }
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog())
        egg.performClick()
        assertEquals(settings.getString(R.string.easter_egg_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        settings.findViewById<View>(R.id.buttonLogoutApp).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(settings.getString(R.string.logout_message), shadowOf(confirm).message)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Four seconds lets the delayed logout steps run before the cleared session is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("", SharedPreferencesManager.getPreferences(settings).readCookieSession())
        val start = next(settings, StartActivity::class.java)
        // The start screen forwards to the login menu after a delay, and six seconds covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(LoginMenuActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }
}
