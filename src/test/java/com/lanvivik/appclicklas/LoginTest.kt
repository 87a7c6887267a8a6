/*
 * Exercises each sign-in path through to Home: personal number with document and birth date, an
 * emailed one-time code, the SSO page with its JavaScript bridge, and the temporary username and
 * password screen. Each path first hits its validation or credential failures, and where checked,
 * no session was created. It then succeeds. assertHomeWithSession ties the flows together: it
 * waits for Home to be started, then reads the session cookie the app stored in its preferences.
 * That cookie must map to the expected user id in the server's session table.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lanvivik.appclicklas.preferences.SharedPreferencesManager
import com.lanvivik.appclicklas.view.HomeActivity
import com.lanvivik.appclicklas.view.LoginActivity
import com.lanvivik.appclicklas.view.LoginMenuActivity
import com.lanvivik.appclicklas.view.LoginTemporaryActivity
import com.lanvivik.appclicklas.view.LoginWebviewActivity
import com.lanvivik.appclicklas.view.ValidateEmailTokenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

class LoginTest : AppTest() {
    /**
     * Builds the login menu through its whole lifecycle and requires the developer login button to
     * stay hidden. It then taps the given button and returns the activity of class cls that the
     * tap started.
     */
    private fun <T : Activity> fromMenu(button: Int, cls: Class<T>): T {
        val menu = Robolectric.buildActivity(LoginMenuActivity::class.java).setup().get()
        assertEquals(View.GONE, menu.findViewById<Button>(R.id.loginDeveloper).visibility)
        menu.findViewById<Button>(button).performClick()
        return next(menu, cls)
    }

    /** Waits for Home to open from [a], then checks that the stored session is one the stand-in gave to [uid]. */
    private fun assertHomeWithSession(a: Activity, uid: String = "1001") {
        // peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val cookie = SharedPreferencesManager.getPreferences(a).readCookieSession()
        // An unknown or missing cookie maps to null in sessions, so any stored value that is not a
        // live session for uid fails here.
        assertEquals(uid, server.state.sessions[cookie])
    }

    @Test
    fun documentLogInReachesHome() {
        val login = fromMenu(R.id.loginDocument, LoginActivity::class.java)
        login.type(R.id.personalNumber, "1001")
        login.type(R.id.document, "30123456")
        login.click(R.id.login)
        // With the birth date empty, the click must stop at field validation, which is why no
        // session exists yet.
        assertEquals(login.getString(R.string.required_field), login.error(R.id.dateOfBirth))
        assertTrue(server.state.sessions.isEmpty())

        // The date goes through the field's picker, and the field then shows day/month/year with
        // leading zeros, e.g. 12 April 1985 as 12/04/1985.
        pickDate(login.view(R.id.dateOfBirth), LocalDate.of(1985, 4, 12))
        assertEquals("12/04/1985", login.findViewById<EditText>(R.id.dateOfBirth).text.toString())
        login.click(R.id.login)
        assertHomeWithSession(login)
        assertEquals("1001", SharedPreferencesManager.getPreferences(login).readUserId())
    }

    @Test
    fun tokenLogInReachesHomeWithTheEmailedCode() {
        val login = fromMenu(R.id.loginToken, LoginActivity::class.java)
        // In token mode the same login button carries the send text and needs only the personal
        // number.
        assertEquals(login.getString(R.string.send), login.findViewById<Button>(R.id.login).text.toString())
        login.click(R.id.login)
        assertEquals(login.getString(R.string.required_field), login.error(R.id.personalNumber))

        login.type(R.id.personalNumber, "1001")
        login.click(R.id.login)
        // The code is read only after the next screen has started; reading lastEmailedCode before
        // this wait could find it still null.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val code = server.state.lastEmailedCode!!
        val validate = next(login, ValidateEmailTokenActivity::class.java)

        // A wrong code keeps the user on this screen and shows the error text asynchronously; the
        // real code is then typed into the same field.
        validate.type(R.id.codeToken, "000000")
        validate.click(R.id.loginToken)
        val error = validate.findViewById<TextView>(R.id.textErrorToken)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Código no válido", error.text.toString())

        validate.type(R.id.codeToken, code)
        validate.click(R.id.loginToken)
        assertHomeWithSession(validate)
    }

    @Test
    fun ssoLogInThroughThePageBridgeReachesHome() {
        val sso = fromMenu(R.id.loginSSO, LoginWebviewActivity::class.java)
        val web = shadowOf(sso.findViewById<WebView>(R.id.webview))
        // The WebView must load the server's SSO login path built from its base URL.
        assertEquals("${server.baseUrl}/middleware/sso/login", web.lastLoadedUrl)

        // The user signs in on the page the WebView loaded; the page then calls mobile.loginSSO(token).
        val page = URL(web.lastLoadedUrl).openConnection() as HttpURLConnection
        // The page is fetched outside the WebView by POSTing the form the user would submit; the
        // response body contains the loginSSO call that carries the token.
        page.requestMethod = "POST"
        page.doOutput = true
        page.outputStream.use { it.write("personalNumber=1001&password=clave1001".toByteArray()) }
        // The regex captures the first double-quoted argument of loginSSO(...), and !! fails the
        // test when the page has no such call.
        val token = Regex("loginSSO\\(\"([^\"]+)\"\\)").find(page.inputStream.reader().readText())!!.groupValues[1]
        val bridge = web.getJavascriptInterface("mobile")
        // The object registered under the name mobile is fetched from the WebView, and its
        // loginSSO method is invoked by reflection with the token, as page script would.
        // isAccessible lets the call reach a bridge class that is not public.
        bridge.javaClass.getMethod("loginSSO", String::class.java).apply { isAccessible = true }.invoke(bridge, token)
        assertHomeWithSession(sso)
    }

    @Test
    fun temporaryLogInChecksFieldsAndCredentialsThenOpensHome() {
        // This screen is built directly rather than through fromMenu.
        val temp = Robolectric.buildActivity(LoginTemporaryActivity::class.java).setup().get()
        temp.type(R.id.editTextUsername, "1001")
        temp.click(R.id.buttonLogin)
        // A username alone is refused locally, and the error is set on the password field.
        assertEquals("Field is empty", temp.error(R.id.editTextPassword))

        temp.type(R.id.editTextPassword, "otra")
        temp.click(R.id.buttonLogin)
        // A wrong password reaches the server and comes back as an alert whose title is the
        // invalid-credentials text, with no session created.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Credenciales inválidas", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        assertTrue(server.state.sessions.isEmpty())

        temp.type(R.id.editTextPassword, "clave1001")
        temp.click(R.id.buttonLogin)
        assertHomeWithSession(temp)
        // After a successful login the temporary screen must be finishing.
        assertTrue(temp.isFinishing)
    }
}
