package com.lanvivik.appclicklas

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.stubs.HrServer
import com.lanvivik.appclicklas.view.HomeActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu

/** Starts the stand-in HR server for each test and points the app at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: HrServer

    @Before
    fun startServer() {
        // Retrofit calls back on the main looper only where it sees Android's VM, as on a device.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        // Retrofit chooses its platform when this class loads; the real VM name is restored even
        // if loading fails.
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
        // Cleared so no later code reaches the stopped server's address.
        System.clearProperty("appclicklas.server")
    }

    /** Stores a session of the stand-in for [uid], as a log-in would. */
    fun logIn(uid: String = "1001") {
        val token = server.login(uid)
        // A bare activity serves only as the context for the preferences.
        SharedPreferencesManager.getPreferences(Robolectric.buildActivity(Activity::class.java).get()).writeCookieSession(token)
    }

    /** Runs the main looper until [done] holds: Retrofit calls back on it. */
    fun waitUntil(done: () -> Boolean) {
        // A 30 s cap: a condition that never holds fails the test instead of hanging it.
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            // Runs queued callbacks before each check of [done].
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Gives the server's threads time to answer between passes.
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** Opens the activity that [from] started, with the intent it started it with. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Takes the intent off the queue; a second call sees the next started activity.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        // Fails if some other screen was started.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The seeded main employee, 1001, as the stand-in holds him. */
    val juan get() = server.state.users["1001"]!!

    /** View [id] of this screen. */
    fun <T : View> Activity.view(id: Int): T = findViewById(id)
    /** The RecyclerView [id] of this screen. */
    fun Activity.rv(id: Int): RecyclerView = findViewById(id)
    /** Text of the TextView [id] of this screen. */
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** Types [value] into the EditText [id]. */
    fun Activity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)
    /** Clicks view [id]. */
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /** The error the EditText [id] shows, or null. */
    fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()
    /** Text of the TextView [id] inside this view (a row). */
    fun View.rowText(id: Int) = findViewById<TextView>(id).text.toString()

    /** Runs the main looper, 50 ms on. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Grants the camera and storage permissions the app asks for. */
    fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Clicks [anchor] and then item [item] of the popup menu it opened. */
    fun popupItem(anchor: View, item: Int) {
        anchor.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    /** Message of the alert dialog on screen, or null. */
    fun alert(): String? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
        ?.let { shadowOf(it).message?.toString() }?.ifEmpty { null }

    /** Lays [rv] out [h] pixels high and returns the rows it shows. */
    fun rows(rv: RecyclerView, h: Int = 4000): List<View> {
        // measure(0, 0) is unspecified both ways; the layout is 1000 px wide and [h] high, so only
        // rows that fit are returned.
        rv.measure(0, 0); rv.layout(0, 0, 1000, h)
        // Children without an adapter position, such as rows being removed, are left out.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { rv.getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
    }

    /** Row [i] of [rv], laid out, once its adapter holds it. */
    fun row(rv: RecyclerView, i: Int): View {
        waitUntil { (rv.adapter?.itemCount ?: 0) > i }
        // 4000 px high; a row beyond that height has no holder and fails here.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Binds the holder of row [from] of [rv] to row [to], as scrolling recycles it; returns its view. */
    @Suppress("UNCHECKED_CAST")
    fun rebind(rv: RecyclerView, from: Int, to: Int): View {
        val holder = rv.getChildViewHolder(row(rv, from))
        (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, to)
        return holder.itemView
    }

    /** Stops the stand-in, then opens each of [screens] with a session and waits for its lost-connection alert. */
    fun assertEachReportsALostConnection(vararg screens: Class<out Activity>) {
        logIn()
        server.stop()
        for (cls in screens) {
            val a = Robolectric.buildActivity(cls).setup().get()
            waitUntil { alert() == a.getString(R.string.error_conecction_message) }
            // Dismissed so the next screen's alert is the latest one.
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
        }
    }

    /** Titles of the menu cards [rv] shows. */
    fun names(rv: RecyclerView) = rows(rv).map { it.rowText(R.id.textViewCardMenu) }

    /** Taps the menu card titled [name] in the card list [list] of [a], once it has loaded. */
    fun tapCard(a: Activity, list: Int, name: String) {
        waitUntil { (a.rv(list).adapter?.itemCount ?: 0) > 0 }
        (rows(a.rv(list)).firstOrNull { it.rowText(R.id.textViewCardMenu) == name } ?: throw AssertionError("no card $name")).performClick()
    }

    /** Logs [uid] in, opens Home and taps the cards [path] (Home's, then each hub's); returns the screen tapped last. */
    @Suppress("UNCHECKED_CAST")
    fun tapPath(vararg path: String, uid: String = "1001"): Activity {
        logIn(uid)
        var a: Activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        path.forEachIndexed { i, name ->
            if (i > 0) shadowOf(a).nextStartedActivity.let { a = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
            // The card list is the RecyclerView whose id name starts with recyclerViewCardMenu, as
            // each hub's list does.
            val list = views(a.window.decorView).first { it is RecyclerView && a.resources.getResourceEntryName(it.id).startsWith("recyclerViewCardMenu") }
            tapCard(a, list.id, name)
        }
        return a
    }

    /** The screen [cls] that tapping the cards [path] from Home (see [tapPath]) opens. */
    fun <T : Activity> open(cls: Class<T>, vararg path: String, uid: String = "1001"): T = next(tapPath(*path, uid = uid), cls)

    /** Class name of the activity [a] started, once it has (left for [next]). */
    fun startedClass(a: Activity): String? {
        // Peeks, leaving the intent for next().
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).peekNextStartedActivity().component?.className
    }

    /** Selects [position] of the spinner [id] of [a], as a user picks it. */
    fun select(a: Activity, id: Int, position: Int) {
        a.findViewById<Spinner>(id).setSelection(position)
        // 200 ms lets the spinner post its selection callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /** Taps the date [field] and sets [d] in the date picker it opens. */
    fun pickDate(field: View, d: LocalDate) {
        field.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months run 0-11 and LocalDate's 1-12, so March, 3, is passed as 2.
        dialog.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }

    /** Taps [button] of [a] (null: the chooser is open), then [card] of the file/photo chooser, and answers the
     *  picker (111) or camera (123) with [data], by default a PDF "constancia.pdf" or an 8x8 photo; returns the request. */
    fun attach(a: Activity, button: Int?, card: Int = R.id.cardViewAlertDialogFilePdf, data: Intent? = null): ShadowActivity.IntentForResult {
        grant()
        if (button != null) a.click(button)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(card).performClick()
        // Skips other started intents until the picker or camera request; fails if none is queued.
        val asked = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.requestCode == 111 || it.requestCode == 123 }
        // The camera answers with a bitmap in the data extra, the picker with a file Uri.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data
            ?: if (asked.requestCode == 123) Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
            else Intent().setData(Uri.fromFile(File(Files.createTempDirectory("pick").toFile(), "constancia.pdf").apply { writeText("%PDF-1.4 prueba") })))
        return asked
    }

    /** [v] and every view under it. */
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /** The shown TextView of [a] (snackbars included) that reads [text], or null. */
    fun shown(a: Activity, text: String) = views(a.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == text && it.isShown }

    /** Files in public Downloads named [prefix]... (the folder is made if missing). */
    fun downloads(prefix: String): List<File> = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        .apply { mkdirs() }.listFiles()!!.filter { it.name.startsWith(prefix) }

    /** Clicks [button] of [a], waits for a new file [prefix]... in Downloads and the snackbar offering it; returns the file. */
    fun download(a: Activity, button: View, prefix: String): File {
        // Files already there are set aside, so only the new download is returned.
        val before = downloads(prefix).toSet()
        button.performClick()
        // Waits for both the file and the snackbar, as they may arrive apart.
        waitUntil { (downloads(prefix) - before).isNotEmpty() && shown(a, a.getString(R.string.download_success)) != null }
        // Exactly one new file is required.
        return (downloads(prefix) - before).single()
    }
}
