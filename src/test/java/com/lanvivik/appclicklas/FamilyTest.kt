/*
 * Robolectric tests of the family-group screens: listing dependants, adding one, editing and
 * deleting, and the order in which the add form refuses bad input. Helpers open the group list and
 * wait for its progress bar to disappear, then find cards and their popup menus. They pick kinship
 * and country by id, using the options cached in DetailsDependentActivity.getDependentsRespons,
 * and fill the form's text fields. Results are checked on screen and in the server's per-user
 * dependants and stored files.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.view.View
import com.lanvivik.appclicklas.view.DataDependentsActivity
import com.lanvivik.appclicklas.view.DetailsDependentActivity
import com.lanvivik.appclicklas.view.EditDependentsActivity
import com.lanvivik.appclicklas.view.FamilyGroupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate

class FamilyTest : AppTest() {
    /** Home → Grupo familiar, once its list has arrived. */
    private fun openFamily(uid: String): FamilyGroupActivity {
        val family = open(FamilyGroupActivity::class.java, "Grupo familiar", uid = uid)
        // The list loads asynchronously; a GONE progress bar marks the end of loading.
        waitUntil { family.findViewById<View>(R.id.progressBarFamilyGroup).visibility == View.GONE }
        return family
    }

    private fun card(family: Activity, i: Int) = row(family.findViewById(R.id.recyclerViewFamilyGroup), i)

    /** Card [i]'s "⋮" → popup item [item]. */
    private fun menu(family: Activity, i: Int, item: Int) =
        popupItem(card(family, i).findViewById(R.id.imageViewItemMoreFamilyGroup), item)

    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Turns a kinship id into its spinner position using the loaded parentshipLevel list, so the
     * form's options must already be loaded. An unknown id gives -1 from indexOfFirst.
     */
    private fun kinship(a: Activity, id: String) = select(a, R.id.spinnerKinshipIncludeDependents,
        DetailsDependentActivity.getDependentsRespons.parentshipLevel.indexOfFirst { it.id == id })

    /**
     * Returns only the position of the country id in the cached list; callers pass it to whichever
     * spinner they need.
     */
    private fun country(id: String) = DetailsDependentActivity.getDependentsRespons.countries.indexOfFirst { it.id == id }

    /**
     * The last name, province and DNI are fixed. The DNI "58111222" is also the middle part of the
     * CUIL strings the tests pass in.
     */
    private fun fill(a: Activity, name: String, birth: String, cuil: String) {
        a.type(R.id.editTextNameIncludeDependents, name)
        a.type(R.id.editTextLastNameIncludeDependents, "Pérez")
        a.type(R.id.editTextDateBirthIncludeDependents, birth)
        a.type(R.id.editTextProvinceIncludeDependents, "Quilmes")
        a.type(R.id.editTextDocDniIncludeDependents, "58111222")
        a.type(R.id.editTextCuilIncludeDendents, cuil)
    }

    /**
     * The same button adds a new dependant or saves an edit, depending on how the form was opened.
     */
    private fun add(a: Activity) = a.findViewById<View>(R.id.buttonIncludeDependents).performClick()

    @Test
    fun addedDependantIsListedAndItsDetailsShown() {
        val family = openFamily("1001")
        family.findViewById<View>(R.id.buttonAddDependentsToolbar).performClick()
        val form = next(family, DataDependentsActivity::class.java)
        assertEquals("Agregar familiar", form.text(R.id.textViewToolbar))
        kinship(form, "11")
        assertTrue(visible(form, R.id.constraintLayoutCertificateBirth))
        select(form, R.id.spinnerCountryBornIncludeDependents, country("BR"))
        // The date is typed as "01022020" and the CUIL as "20581112223"; the form formats them as
        // "01/02/2020" and "20-58111222-3".
        fill(form, "Mateo", "01022020", "20581112223")
        assertEquals("01/02/2020", form.text(R.id.editTextDateBirthIncludeDependents))
        assertEquals("20-58111222-3", form.text(R.id.editTextCuilIncludeDendents))
        // The DNI evidence comes through the take-picture option and the birth certificate through
        // attach's default option; the stored files end in jpg and pdf.
        attach(form, R.id.buttonSelectFileEvidenceDniIncludeDependentsd, R.id.cardViewAlertDialogTakePicture)
        attach(form, R.id.buttonSelectFileCertificateBirth)
        add(form)
        waitUntil { alert() == "Familiar agregado correctamente" }

        // The new dependant is appended last. Its birth date is stored as "2020-02-01", and its
        // sex as "1", which the details screen shows as "Masculino".
        val d = server.state.users["1001"]!!.dependents.last()
        assertEquals(listOf("Mateo", "Pérez", "2020-02-01", "11", "1", "BR", "Quilmes", "58111222", "20-58111222-3"),
            listOf(d.name, d.lastName, d.birth, d.parentshipid, d.sex, d.birthCountry, d.birthLocation, d.DNI, d.CUIL))
        assertEquals(listOf("jpg", "pdf"), d.fileIds.map { server.state.files[it]!!.name.substringAfterLast('.') }.sorted())

        val again = openFamily("1001")
        // Card 2 is the new dependant, because this user already had two.
        card(again, 2).performClick()
        val details = next(again, DetailsDependentActivity::class.java)
        assertEquals("Mateo Pérez", details.text(R.id.textViewNameDetailsDependents))
        assertEquals("Hijo", details.text(R.id.textViewKinshipDetailsDependents))
        assertEquals("01/02/2020", details.text(R.id.textViewDataBirthDetailsDependents))
        assertEquals("20-58111222-3", details.text(R.id.textViewCuilDetailsDependents))
        assertEquals("58111222", details.text(R.id.textViewDocumentDniDetailsDependents))
        assertEquals("Masculino", details.text(R.id.textViewSexDetailsDependents))
        assertEquals("Brasil", details.text(R.id.textViewCountryBornDetailsDependents))
        assertEquals("Quilmes", details.text(R.id.textViewProvinceDetailsDependents))

        // A partner needs the marriage certificate only: the child's is not sent again with it.
        again.findViewById<View>(R.id.buttonAddDependentsToolbar).performClick()
        val partner = next(again, DataDependentsActivity::class.java)
        kinship(partner, "13")
        fill(partner, "Laura", "01021986", "27581112223")
        partner.type(R.id.editTextDocDniIncludeDependents, "31111222")
        attach(partner, R.id.buttonSelectFileEvidenceDniIncludeDependentsd, R.id.cardViewAlertDialogTakePicture)
        attach(partner, R.id.buttonSelectFileCertiedMarriedIncludeDependents)
        add(partner)
        waitUntil { server.state.users["1001"]!!.dependents.last().name == "Laura" }
        // Two files: the DNI photo and the marriage certificate, without the earlier birth
        // certificate.
        assertEquals(2, server.state.users["1001"]!!.dependents.last().fileIds.size)
    }

    @Test
    fun anEditIsStored() {
        val family = openFamily("1001")
        // menu2 opens the form in update mode, filled in with card 0's data.
        menu(family, 0, R.id.menu2)
        val form = next(family, DataDependentsActivity::class.java)
        assertEquals("Actualizar familiar", form.text(R.id.textViewToolbar))
        assertEquals("Tomás", form.text(R.id.editTextNameIncludeDependents))
        assertEquals("Quilmes", form.text(R.id.editTextProvinceIncludeDependents))
        form.type(R.id.editTextProvinceIncludeDependents, "Bernal")
        // The nationality spinner uses the country list; "UY" is stored as "Uruguaya".
        select(form, R.id.spinnerNationalityIncludeDependents, country("UY"))
        attach(form, R.id.buttonSelectFileEvidenceDniIncludeDependentsd, R.id.cardViewAlertDialogTakePicture)
        attach(form, R.id.buttonSelectFileCertificateBirth, R.id.cardViewAlertDialogTakePicture)
        add(form)
        waitUntil { alert() == "Datos actualizados correctamente" }
        val deps = server.state.users["1001"]!!.dependents
        // The edit replaces the dependant in place, so there are still two.
        assertEquals(2, deps.size)
        assertEquals(listOf("Tomás", "Bernal", "Uruguaya", "2012-06-03", "11", "1", "AR", "52123456", "20-52123456-3"),
            listOf(deps[0].name, deps[0].birthLocation, deps[0].nationality, deps[0].birth, deps[0].parentshipid,
                deps[0].sex, deps[0].birthCountry, deps[0].DNI, deps[0].CUIL))
    }

    @Test
    fun aDeleteRemovesTheDependant() {
        val family = openFamily("1001")
        // menu1 asks for confirmation before deleting card 1.
        menu(family, 1, R.id.menu1)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { alert() == "Datos actualizados correctamente" }
        assertEquals(listOf("Tomás"), server.state.users["1001"]!!.dependents.map { it.name })
        // The list is not refreshed: deleting the same card again is refused, with the server's message.
        menu(family, 1, R.id.menu1)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { alert() == "Familiar no encontrado" }
        // EditDependentsActivity is started by nothing; it is registered and shows its layout.
        family.packageManager.getActivityInfo(ComponentName(family, EditDependentsActivity::class.java), 0)
        Robolectric.buildActivity(EditDependentsActivity::class.java).setup()
    }

    @Test
    fun theFamilyGroupReportsALostConnection() = assertEachReportsALostConnection(FamilyGroupActivity::class.java)

    @Test
    fun theFormRefusesInThePresentersOrder() {   // 3003 is single and has no dependants
        val family = openFamily("3003")
        assertTrue(visible(family, R.id.constraintEmptyDependents))
        family.findViewById<View>(R.id.buttonAddDependentsToolbar).performClick()
        val form = next(family, DataDependentsActivity::class.java)
        kinship(form, "11")
        // Choosing kinship "1" for this user raises message_error_maried, so the test goes back to
        // "11".
        kinship(form, "1")
        assertEquals(form.getString(R.string.message_error_maried), alert())
        kinship(form, "11")

        // The birth date is left empty here and then set to a future date, which raises
        // birth_date_error when adding.
        fill(form, "Sofía", "", "20-58111222-3")
        pickDate(form.view(R.id.editTextDateBirthIncludeDependents), LocalDate.of(2099, 1, 1))
        assertEquals("01/01/2099", form.text(R.id.editTextDateBirthIncludeDependents))
        add(form)
        assertEquals(form.getString(R.string.birth_date_error), alert())

        form.type(R.id.editTextDateBirthIncludeDependents, "01/01/2019")
        form.type(R.id.editTextNameIncludeDependents, "")
        add(form)   // no DNI evidence: only its label
        assertTrue(visible(form, R.id.textViewEvidenceDniIncludeDependentsNotFound))
        // The name error is not set yet, because the missing DNI evidence stops validation first.
        assertNull(form.error(R.id.editTextNameIncludeDependents))

        attach(form, R.id.buttonSelectFileEvidenceDniIncludeDependentsd, R.id.cardViewAlertDialogTakePicture)
        assertTrue(!visible(form, R.id.textViewEvidenceDniIncludeDependentsNotFound))
        add(form)
        assertEquals("Campo obligatorio", form.error(R.id.editTextNameIncludeDependents))

        form.type(R.id.editTextNameIncludeDependents, "Sofía")
        form.type(R.id.editTextCuilIncludeDendents, "20-5811")
        add(form)
        // "20-5811" is shorter than the 13 characters of a formatted CUIL such as "20-58111222-3".
        assertEquals(form.getString(R.string.error_size_13), form.error(R.id.editTextCuilIncludeDendents))

        form.type(R.id.editTextCuilIncludeDendents, "20-58111222-3")
        add(form)   // kinship 11 needs the birth certificate
        assertTrue(visible(form, R.id.textViewFileCertificateBirthNotFound))
        assertEquals(form.getString(R.string.file_not_found), form.text(R.id.textViewFileCertificateBirthNotFound))
        // None of the refused attempts reached the server.
        assertTrue(server.state.users["3003"]!!.dependents.isEmpty())
    }
}
