/*
 * Exercises the social-work screens: the read-only summary with its dependants and form download,
 * and the edit screen. On the edit screen a prepaid is chosen, dependants ticked, a month picked,
 * files attached and the change sent to the test server. The helpers chain: socialWork opens the
 * summary from the Home menu and waits for the name to appear, edit taps the toolbar pencil and
 * waits until the prepaid spinner has items, and choosePrepaid selects a prepaid by its label.
 * Tests read both the screens and server.state; any change to that state is made under its lock.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.provider.MediaStore
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.stubs.Catalog
import com.lanvivik.appclicklas.view.EditSocialWorkActivity
import com.lanvivik.appclicklas.view.SocialWorkActivity
import org.junit.Assert.*
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class SocialWorkTest : AppTest() {
    /**
     * grant runs before each test, ahead of every attach or download call below.
     */
    @Before
    fun storage() = grant()

    private fun socialWork(): SocialWorkActivity {
        val sw = open(SocialWorkActivity::class.java, "Beneficios", "Obra social")
        waitUntil { sw.text(R.id.textViewNameSocialWork).isNotEmpty() }
        return sw
    }

    /** The edit screen, opened with the toolbar pencil, with its works loaded. */
    private fun edit(): EditSocialWorkActivity {
        val sw = socialWork()
        sw.click(R.id.buttonEditSocialWorkToolbar)
        val e = next(sw, EditSocialWorkActivity::class.java)
        waitUntil { (e.view<Spinner>(R.id.spinnerPrepaidEditSocialWork).adapter?.count ?: 0) > 0 }
        return e
    }

    private fun choosePrepaid(e: Activity, name: String) {
        val spinner = e.findViewById<Spinner>(R.id.spinnerPrepaidEditSocialWork)
        // Selects the first adapter position whose item text equals name; first throws
        // NoSuchElementException when nothing matches. idle lets the selection listener run, which
        // refills the social-work spinner for that prepaid.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == name }); idle()
    }

    @Test
    fun socialWorkDataAndDependantsAreShownAndAFormSaved() {
        val sw = socialWork()
        assertEquals(listOf("1001", "Juan Pérez", "OSDE", "OSDE 210"),
            listOf(R.id.textViewFunIdSocialWork, R.id.textViewNameSocialWork, R.id.textViewPrepaidSocialWork, R.id.textViewSocialWorkField)
                .map { sw.view<TextView>(it).text.toString() })
        assertEquals(2, sw.rv(R.id.recyclerViewSocialWork).adapter!!.itemCount)
        assertEquals(View.VISIBLE, sw.view<View>(R.id.buttonEditSocialWorkToolbar).visibility)
        // download is given the form card and a name the saved file must contain. The file is read
        // as ISO-8859-1 so every byte maps to a char and the name can be searched inside the PDF
        // body.
        val form = download(sw, sw.view(R.id.constraintLayoutDownloadForm59), "ARQ_FORMULARIO59")
        assertTrue(form.name.endsWith(".pdf") && form.readText(Charsets.ISO_8859_1).contains("ARQ_FORMULARIO59"))
    }

    @Test
    fun aChangeOfSocialWorkIsRequestedAndShownAgain() {
        val e = edit()
        assertEquals("OSDE 210", e.view<Spinner>(R.id.spinnerSocialWorkEditSocialWork).selectedItem.toString())
        choosePrepaid(e, "Swiss Medical")
        assertEquals("Swiss Medical SMG20", e.view<Spinner>(R.id.spinnerSocialWorkEditSocialWork).selectedItem.toString())
        val deps = e.rv(R.id.recyclerViewEditSocialWork)
        row(deps, 0).findViewById<CheckBox>(R.id.checkBoxItemFamilySocialWork).performClick()
        e.click(R.id.editTextDateEditSocialWork)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // Row 11 of the month picker is December, so the field shows 12/ and the current year.
        row(views(picker.window!!.decorView).filterIsInstance<RecyclerView>().single(), 11).performClick()
        val year = LocalDate.now().year
        assertEquals("12/$year", e.text(R.id.editTextDateEditSocialWork))
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, attach(e, R.id.buttonSelectFileEditDocument, R.id.cardViewAlertDialogTakePicture).intent.action)
        attach(e, R.id.buttonSelectFileEditDocumentSocialWork, R.id.cardViewAlertDialogTakePicture)
        e.view<CheckBox>(R.id.checkBoxDeclarationRequiredSocialWork).isChecked = true
        e.click(R.id.buttonEditSocialWork)
        waitUntil { alert() == e.getString(R.string.request_success) }
        // The server stored the work picked with the new prepaid, and only the dependant ticked in
        // row 0.
        assertEquals("OS03", juan.selectedWork!!.obsCode)
        assertEquals(setOf(juan.dependents[0].zzdepId), juan.socialWorkDependents)
        val request = server.state.requests.last()
        assertEquals("8", request.typeId)
        // The month is sent as the first day of that month in ISO form, found either among the
        // request's info items or among their options.
        assertTrue(request.info.flatMap { listOf(it) + it.options }.any { it.value == "$year-12-01" })
        val again = socialWork()
        assertEquals("Swiss Medical SMG20", again.text(R.id.textViewSocialWorkField))
        // Once a change is pending, the reloaded summary hides the pencil.
        assertEquals(View.GONE, again.view<View>(R.id.buttonEditSocialWorkToolbar).visibility)
    }

    @Test
    fun recycledRowsShowTheirOwnCheckAndMonth() {
        val e = edit()
        val deps = e.rv(R.id.recyclerViewEditSocialWork)
        row(deps, 0).findViewById<CheckBox>(R.id.checkBoxItemFamilySocialWork).performClick()
        // rebind puts position 1 into the holder of row 0; the untouched dependant must not
        // inherit the tick, and rebinding position 0 must bring it back.
        assertFalse(rebind(deps, 0, 1).findViewById<CheckBox>(R.id.checkBoxItemFamilySocialWork).isChecked)
        assertTrue(rebind(deps, 0, 0).findViewById<CheckBox>(R.id.checkBoxItemFamilySocialWork).isChecked)
        assumeTrue(LocalDate.now().monthValue > 1) // January, the first row, is then a past month
        e.click(R.id.editTextDateEditSocialWork)
        val months = views(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).filterIsInstance<RecyclerView>().single()
        rebind(months, 11, 0).performClick() // December's row now shows January
        // The click on the recycled December holder acts on January, a past month, so the date
        // field stays empty.
        assertEquals("", e.text(R.id.editTextDateEditSocialWork))
        assertEquals(null, rebind(months, 0, 11).background) // January's row now shows December
    }

    @Test
    fun aChangeNeedsTheDeclarationASocialWorkFormsAndMonth() {
        val e = edit()
        // Counting requests first lets the last assertion confirm that no rejected form reached
        // the server.
        val before = server.state.requests.size
        e.click(R.id.buttonEditSocialWork)
        assertEquals(e.getString(R.string.declaration_required), ShadowToast.getTextOfLatestToast())
        choosePrepaid(e, "Medicus")
        // This prepaid lists no social works, so the second spinner has no selection.
        assertEquals(null, e.view<Spinner>(R.id.spinnerSocialWorkEditSocialWork).selectedItem)
        e.view<CheckBox>(R.id.checkBoxDeclarationRequiredSocialWork).isChecked = true
        e.click(R.id.buttonEditSocialWork)
        // With the declaration ticked, the missing social work, both files and the month are all
        // reported at once.
        assertEquals(e.getString(R.string.social_work_required), alert())
        assertEquals(View.VISIBLE, e.view<View>(R.id.textViewSendFileFormNotFound).visibility)
        assertEquals(View.VISIBLE, e.view<View>(R.id.textViewFileSocialWorkNotFound).visibility)
        assertEquals(e.getString(R.string.required_field), e.view<EditText>(R.id.editTextDateEditSocialWork).error)
        idle()
        assertEquals(before, server.state.requests.size)
    }

    @Test
    fun theSavedSocialWorkIsPreselectedAlsoWhenNotFirstOfItsPrepaid() {
        for ((work, prepaid) in listOf(Catalog.works[1] to "OSDE", Catalog.works[4] to "Galeno")) {
            // The saved work is changed under the state's lock before edit loads it; each of these
            // works is not the first one listed for its prepaid.
            synchronized(server.state) { juan.selectedWork = work }
            val e = edit()
            idle()
            assertEquals(prepaid, e.view<Spinner>(R.id.spinnerPrepaidEditSocialWork).selectedItem.toString())
            assertEquals(work.obsDescription, e.view<Spinner>(R.id.spinnerSocialWorkEditSocialWork).selectedItem.toString())
        }
    }
}
