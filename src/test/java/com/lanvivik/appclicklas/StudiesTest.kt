/*
 * Drives the studies screens for user 1001 and checks both what is shown and what the test server
 * stores. These are the list reached from My data, the add screen opened from its toolbar, and the
 * edit screen opened from a row's popup menu. The helpers build on each other: studies waits for
 * the progress bar to hide, include opens the add screen from it, and level fills the three
 * spinners in order. pickInstitution searches the institution dialog and taps its first result,
 * and save clicks and then idles so the request runs.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.view.EditGraduateActivity
import com.lanvivik.appclicklas.view.GraduateActivity
import com.lanvivik.appclicklas.view.IncludeGraduateActivity
import com.lanvivik.appclicklas.view.adapter.InstitutionListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate

class StudiesTest : AppTest() {
    /**
     * A getter rather than a stored value, so each read sees the server's current record.
     */
    private val user get() = server.state.users["1001"]!!

    /**
     * Flattens a view tree depth-first into one line per TextView, so a whole list can be searched
     * with contains; leaves that are not text add nothing.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    private fun list(g: GraduateActivity): RecyclerView = g.findViewById(R.id.recyclerViewGraguate)

    /** Home → My data → Studies, once the list has loaded. */
    private fun studies(): GraduateActivity {
        val g = open(GraduateActivity::class.java, "Mis datos", "Estudios")
        waitUntil { g.findViewById<View>(R.id.progressBarGraduate).visibility == View.GONE }
        row(list(g), 0)
        return g
    }

    private fun include(): IncludeGraduateActivity {
        val g = studies()
        g.findViewById<View>(R.id.buttonAddGraduationToolbar).performClick()
        return next(g, IncludeGraduateActivity::class.java)
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    /** Level, then area and status, as a user picks them. */
    private fun level(a: Activity, level: Int, area: Int = 2, status: Int = 2) {
        select(a, R.id.spinnerAddGraduateNivelEducation, level)
        select(a, R.id.spinnerAreaGraduateAddGraduate, area)
        select(a, R.id.spinnerStatusAddGraduate, status)
    }

    private fun pickInstitution(a: Activity, search: String) {
        a.findViewById<View>(R.id.relativeLayoutSearchInstituteAddGraduate).performClick()
        // The dialog content comes from a static field of InstitutionListAdapter. Child 0 is the
        // search box and child 2 the result list, so the typed text filters the list before row 0
        // is tapped.
        val content = InstitutionListAdapter.viewAlertCompanion as LinearLayout
        (content.getChildAt(0) as EditText).setText(search)
        row(content.getChildAt(2) as RecyclerView, 0).performClick()
    }

    private fun save(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }

    @Test
    fun anAddedStudyIsListed() {
        val a = include()
        level(a, 3)                                   // Universitario, Contador Público, Completo
        pickDate(a.view(R.id.editTextAddGraduateDateStart), LocalDate.of(2015, 3, 1))
        // Dates are typed as ddMMyyyy digits; this one reaches the server as 2019-12-20.
        a.type(R.id.editTextAddGraduateDateFinish, "20122019")
        a.type(R.id.editTextAddGraduateAvarage, "085")
        // Typing 085 shows 08,5: the field places the last digit after a comma.
        assertEquals("08,5", a.findViewById<EditText>(R.id.editTextAddGraduateAvarage).text.toString())
        pickInstitution(a, "palermo")
        assertEquals("Universidad de Palermo", a.findViewById<TextView>(R.id.textViewNameInstituteAddGraduate).text)
        attach(a, R.id.buttonSelectFileDeclarationGraduate)
        save(a, R.id.buttonSaveAddGraduate)
        waitUntil { alert() == a.getString(R.string.succes_edit) }
        val c = user.courses.last()
        // The stored course holds ISO dates and the average with a dot where the screen shows a
        // comma.
        assertEquals(listOf("26", "CON01", "04", "2015-03-01", "2019-12-20", "08.5", "Universidad de Palermo"),
            listOf(c.degreeLevelId, c.sharpId, c.statusId, c.startDate, c.endDate, c.grade, c.institutionName))
        assertNotNull(c.certificateFileId)
        // Accepting the success alert closes the add screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(a.isFinishing)
        val shown = texts(list(studies()))
        assertTrue(shown, shown.contains("Contador Público") && shown.contains("Inicio: 01/03/2015"))
    }

    @Test
    fun askingForANewInstitutionStoresIt() {
        val a = include()
        a.findViewById<View>(R.id.textViewClickHereAddInstitution).performClick()
        val d = dialog()
        // The first EditText in the dialog takes the new institution's name.
        views(d.window!!.decorView).filterIsInstance<EditText>().first().setText("Universidad Austral")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { alert() == a.getString(R.string.add_institution) }
        assertTrue(server.state.institutions.containsValue("Universidad Austral"))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(a.isFinishing)
        // The same name again: the server's refusal is shown.
        a.findViewById<View>(R.id.textViewClickHereAddInstitution).performClick()
        // This name differs only in case; the server refuses it, and a count that ignores case
        // stays at one.
        views(dialog().window!!.decorView).filterIsInstance<EditText>().first().setText("universidad austral")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { alert() == "La institución ya existe" }
        assertEquals(1, server.state.institutions.values.count { it.equals("Universidad Austral", true) })
    }

    /** Studies → the row's "⋮" → [item] of the popup menu. */
    private fun menu(g: GraduateActivity, i: Int, item: Int) {
        val r = row(list(g), i)
        // A row carries one of two menu icons depending on its card layout, so both ids are tried.
        popupItem(r.findViewById(R.id.imageViewItemGraduateMore) ?: r.findViewById(R.id.imageViewItemGraduateMorePrimary), item)
    }

    @Test
    fun anEditedStudyShowsItsChange() {
        val g = studies()
        menu(g, 0, R.id.menu2)                        // Universitario, 2004-03-01 → 2009-12-15
        val e = next(g, EditGraduateActivity::class.java)
        assertEquals("01/03/2004", e.findViewById<TextView>(R.id.textViewDateStartEditGraduate).text.toString())
        assertEquals("15/12/2009", e.findViewById<EditText>(R.id.editTextDateFinishEditGraduate).text.toString())
        // The stored average 7.5 is shown as 07,5.
        assertEquals("07,5", e.text(R.id.editTextAvarageEditGraduate))
        e.type(R.id.editTextDateFinishEditGraduate, "20122010")
        e.type(R.id.editTextAvarageEditGraduate, "090")
        attach(e, R.id.buttonSelectFileDeclarationEditGraduate)
        save(e, R.id.buttonUpdateEditGraduate)
        waitUntil { alert() == e.getString(R.string.succes_edit) }
        val c = user.courses.first { it.sharpId == "ING01" }
        assertEquals(listOf("2010-12-20", "09.0"), listOf(c.endDate, c.grade))
        assertNotNull(c.certificateFileId)
        val shown = texts(list(studies()))
        assertTrue(shown, shown.contains("Finalización: 20/12/2010"))
    }

    @Test
    fun theAddAndEditScreensRestoredAfterTheirProcessDiedCloseWithoutCrashing() {
        val a = include()
        // The process dies in the background, its static fields with it; the system then restores the screen.
        IncludeGraduateActivity::class.java.getDeclaredField("getResponseGraduate").apply { isAccessible = true }.set(null, null)
        // Passing an empty Bundle makes the screen take its restore path. With the static response
        // cleared, the screen must finish at once.
        assertTrue(Robolectric.buildActivity(IncludeGraduateActivity::class.java, a.intent).setup(Bundle()).get().isFinishing)
        // The edit screen is built with no intent at all and must finish as well.
        assertTrue(Robolectric.buildActivity(EditGraduateActivity::class.java).setup(Bundle()).get().isFinishing)
    }

    @Test
    fun aDeletedStudyIsGone() {
        val g = studies()
        menu(g, 1, R.id.menu1)                        // Secundario (short card)
        assertEquals(g.getString(R.string.delete_course_message), alert())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { alert() == g.getString(R.string.succes_edit) }
        // Only the university course remains after the second row is deleted.
        assertEquals(listOf("26"), user.courses.map { it.degreeLevelId })
        assertFalse(texts(list(studies())).contains("Secundario"))
    }

    @Test
    fun addAndEditRefuseEmptyFieldsEndBeforeStartAndMissingDeclaration() {
        val a = include()
        val before = user.courses.size
        level(a, 3)
        save(a, R.id.buttonSaveAddGraduate)
        val required = a.getString(R.string.required_field)
        // After saving with nothing typed, each of the three fields carries the required_field
        // error.
        for (id in listOf(R.id.editTextAddGraduateDateStart, R.id.editTextAddGraduateDateFinish, R.id.editTextAddGraduateAvarage))
            assertEquals(required, a.findViewById<EditText>(id).error?.toString())
        // A missing institution is flagged by painting its name red.
        assertEquals(a.getColor(R.color.red), a.findViewById<TextView>(R.id.textViewNameInstituteAddGraduate).currentTextColor)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.textViewSendFileDeclarationNotFound).visibility)

        a.type(R.id.editTextAddGraduateDateStart, "01032015")
        // The end 01/02/2015 is before the start 01/03/2015, so the error_date alert is shown.
        a.type(R.id.editTextAddGraduateDateFinish, "01022015")
        a.type(R.id.editTextAddGraduateAvarage, "085")
        pickInstitution(a, "buenos")
        attach(a, R.id.buttonSelectFileDeclarationGraduate)
        save(a, R.id.buttonSaveAddGraduate)
        assertEquals(a.getString(R.string.error_date), alert())

        // Secondary: institution typed, declaration required.
        val s = include()
        // Level 1 uses a typed college field instead of the institution search.
        level(s, 1)
        s.type(R.id.editTextAddGraduateCollegeSecondary, "Colegio Nacional")
        save(s, R.id.buttonSaveAddGraduate)
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.textViewSendFileDeclarationNotFound).visibility)

        // Edit: the average is required, then the declaration.
        val g = studies()
        menu(g, 0, R.id.menu2)
        val e = next(g, EditGraduateActivity::class.java)
        e.type(R.id.editTextAvarageEditGraduate, "")
        save(e, R.id.buttonUpdateEditGraduate)
        // Clearing the average blocks the update before the declaration is checked.
        assertEquals(required, e.findViewById<EditText>(R.id.editTextAvarageEditGraduate).error?.toString())
        e.type(R.id.editTextAvarageEditGraduate, "090")
        save(e, R.id.buttonUpdateEditGraduate)
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.textViewSendFileDeclarationEditGraduateNotFound).visibility)
        idle()
        // No save went through: the course count is unchanged, and the first course keeps 7.5.
        assertEquals(before, user.courses.size)
        assertEquals("7.5", user.courses[0].grade)
    }
}
