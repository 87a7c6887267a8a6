package com.lanvivik.appclicklas

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.view.DataDependentsActivity
import com.lanvivik.appclicklas.view.DetailsDependentActivity
import com.lanvivik.appclicklas.view.EditDependentsActivity
import com.lanvivik.appclicklas.view.FamilyGroupActivity
import com.lanvivik.appclicklas.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

class FamilyTest : AppTest() {
    private fun row(list: RecyclerView, i: Int): View {
        waitUntil { list.adapter != null && list.adapter!!.itemCount > i }
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Home → card 3 (Grupo familiar), once its list has arrived. */
    private fun openFamily(uid: String): FamilyGroupActivity {
        logIn(uid)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        row(home.findViewById(R.id.recyclerViewCardMenuHome), 2).performClick()
        val family = next(home, FamilyGroupActivity::class.java)
        waitUntil { family.findViewById<View>(R.id.progressBarFamilyGroup).visibility == View.GONE }
        return family
    }

    private fun card(family: Activity, i: Int) = row(family.findViewById(R.id.recyclerViewFamilyGroup), i)

    /** Card [i]'s "⋮" → popup item [item]. */
    private fun menu(family: Activity, i: Int, item: Int) {
        card(family, i).findViewById<View>(R.id.imageViewItemMoreFamilyGroup).performClick()
        val pop: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(pop).onMenuItemClickListener.onMenuItemClick(pop.menu.findItem(item))
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)
    private fun error(a: Activity, id: Int) = a.findViewById<EditText>(id).error?.toString()
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun pick(a: Activity, spinner: Int, pos: Int) {
        a.findViewById<Spinner>(spinner).setSelection(pos)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun kinship(a: Activity, id: String) = pick(a, R.id.spinnerKinshipIncludeDependents,
        DetailsDependentActivity.getDependentsRespons.parentshipLevel.indexOfFirst { it.id == id })

    private fun country(id: String) = DetailsDependentActivity.getDependentsRespons.countries.indexOfFirst { it.id == id }

    /** Select-file button → chooser card → the camera (123) or PDF picker (111) answers. */
    private fun attach(a: Activity, button: Int, photo: Boolean) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.findViewById<View>(button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(
            if (photo) R.id.cardViewAlertDialogTakePicture else R.id.cardViewAlertDialogFilePdf).performClick()
        val asked = shadowOf(a).nextStartedActivityForResult
        val data = if (photo) Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        else Intent().setData(Uri.fromFile(File.createTempFile("partida", ".pdf").apply { writeText("%PDF-1.4") }))
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data)
    }

    private fun fill(a: Activity, name: String, birth: String, cuil: String) {
        type(a, R.id.editTextNameIncludeDependents, name)
        type(a, R.id.editTextLastNameIncludeDependents, "Pérez")
        type(a, R.id.editTextDateBirthIncludeDependents, birth)
        type(a, R.id.editTextProvinceIncludeDependents, "Quilmes")
        type(a, R.id.editTextDocDniIncludeDependents, "58111222")
        type(a, R.id.editTextCuilIncludeDendents, cuil)
    }

    private fun add(a: Activity) = a.findViewById<View>(R.id.buttonIncludeDependents).performClick()

    @Test
    fun addedDependantIsListedAndItsDetailsShown() {   // jobs 23, 22
        val family = openFamily("1001")
        family.findViewById<View>(R.id.buttonAddDependentsToolbar).performClick()
        val form = next(family, DataDependentsActivity::class.java)
        assertEquals("Agregar familiar", text(form, R.id.textViewToolbar))
        kinship(form, "11")
        assertTrue(shown(form, R.id.constraintLayoutCertificateBirth))
        pick(form, R.id.spinnerCountryBornIncludeDependents, country("BR"))
        fill(form, "Mateo", "01022020", "20581112223")
        assertEquals("01/02/2020", text(form, R.id.editTextDateBirthIncludeDependents))
        assertEquals("20-58111222-3", text(form, R.id.editTextCuilIncludeDendents))
        attach(form, R.id.buttonSelectFileEvidenceDniIncludeDependentsd, photo = true)
        attach(form, R.id.buttonSelectFileCertificateBirth, photo = false)
        add(form)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && dialogMessage() == "Familiar agregado correctamente" }

        val d = server.state.users["1001"]!!.dependents.last()
        assertEquals(listOf("Mateo", "Pérez", "2020-02-01", "11", "1", "BR", "Quilmes", "58111222", "20-58111222-3"),
            listOf(d.name, d.lastName, d.birth, d.parentshipid, d.sex, d.birthCountry, d.birthLocation, d.DNI, d.CUIL))
        assertEquals(listOf("jpg", "pdf"), d.fileIds.map { server.state.files[it]!!.name.substringAfterLast('.') }.sorted())

        val again = openFamily("1001")
        card(again, 2).performClick()
        val details = next(again, DetailsDependentActivity::class.java)
        assertEquals("Mateo Pérez", text(details, R.id.textViewNameDetailsDependents))
        assertEquals("Hijo", text(details, R.id.textViewKinshipDetailsDependents))
        assertEquals("01/02/2020", text(details, R.id.textViewDataBirthDetailsDependents))
        assertEquals("20-58111222-3", text(details, R.id.textViewCuilDetailsDependents))
        assertEquals("58111222", text(details, R.id.textViewDocumentDniDetailsDependents))
        assertEquals("Masculino", text(details, R.id.textViewSexDetailsDependents))
        assertEquals("Brasil", text(details, R.id.textViewCountryBornDetailsDependents))
        assertEquals("Quilmes", text(details, R.id.textViewProvinceDetailsDependents))
    }

    @Test
    fun anEditIsStored() {   // job 24, edit
        val family = openFamily("1001")
        menu(family, 0, R.id.menu2)
        val form = next(family, DataDependentsActivity::class.java)
        assertEquals("Actualizar familiar", text(form, R.id.textViewToolbar))
        assertEquals("Tomás", text(form, R.id.editTextNameIncludeDependents))
        assertEquals("Quilmes", text(form, R.id.editTextProvinceIncludeDependents))
        type(form, R.id.editTextProvinceIncludeDependents, "Bernal")
        pick(form, R.id.spinnerNationalityIncludeDependents, country("UY"))
        attach(form, R.id.buttonSelectFileEvidenceDniIncludeDependentsd, photo = true)
        attach(form, R.id.buttonSelectFileCertificateBirth, photo = true)
        add(form)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && dialogMessage() == "Datos actualizados correctamente" }
        val deps = server.state.users["1001"]!!.dependents
        assertEquals(2, deps.size)
        assertEquals(listOf("Tomás", "Bernal", "Uruguaya", "2012-06-03", "11", "1", "AR", "52123456", "20-52123456-3"),
            listOf(deps[0].name, deps[0].birthLocation, deps[0].nationality, deps[0].birth, deps[0].parentshipid,
                deps[0].sex, deps[0].birthCountry, deps[0].DNI, deps[0].CUIL))
    }

    @Test
    fun aDeleteRemovesTheDependant() {   // job 24, delete
        val family = openFamily("1001")
        val lucia = server.state.users["1001"]!!.dependents[1].zzdepId
        menu(family, 1, R.id.menu1)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { dialogMessage() == "Datos actualizados correctamente" }
        assertEquals(listOf("Tomás"), server.state.users["1001"]!!.dependents.map { it.name })
        assertNull(server.state.users["1001"]!!.dependents.firstOrNull { it.zzdepId == lucia })
        // The list is not refreshed: deleting the same card again is refused, with the server's message.
        menu(family, 1, R.id.menu1)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { dialogMessage() == "Familiar no encontrado" }
        // EditDependentsActivity is started by nothing; it is registered and shows its layout.
        family.packageManager.getActivityInfo(ComponentName(family, EditDependentsActivity::class.java), 0)
        Robolectric.buildActivity(EditDependentsActivity::class.java).setup()
    }

    @Test
    fun theFormRefusesInThePresentersOrder() {   // job 23 checks; 3003 is single and has no dependants
        val family = openFamily("3003")
        assertTrue(shown(family, R.id.constraintEmptyDependents))
        family.findViewById<View>(R.id.buttonAddDependentsToolbar).performClick()
        val form = next(family, DataDependentsActivity::class.java)
        kinship(form, "11")
        kinship(form, "1")
        assertEquals(form.getString(R.string.message_error_maried), dialogMessage())
        kinship(form, "11")

        fill(form, "Sofía", "", "20-58111222-3")
        form.findViewById<View>(R.id.editTextDateBirthIncludeDependents).performClick()   // the picker
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2099, 0, 1) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("01/01/2099", text(form, R.id.editTextDateBirthIncludeDependents))
        add(form)
        assertEquals(form.getString(R.string.birth_date_error), dialogMessage())

        type(form, R.id.editTextDateBirthIncludeDependents, "01/01/2019")
        type(form, R.id.editTextNameIncludeDependents, "")
        add(form)   // no DNI evidence: only its label
        assertTrue(shown(form, R.id.textViewEvidenceDniIncludeDependentsNotFound))
        assertNull(error(form, R.id.editTextNameIncludeDependents))

        attach(form, R.id.buttonSelectFileEvidenceDniIncludeDependentsd, photo = true)
        assertTrue(!shown(form, R.id.textViewEvidenceDniIncludeDependentsNotFound))
        add(form)
        assertEquals("Campo obligatorio", error(form, R.id.editTextNameIncludeDependents))

        type(form, R.id.editTextNameIncludeDependents, "Sofía")
        type(form, R.id.editTextCuilIncludeDendents, "20-5811")
        add(form)
        assertEquals(form.getString(R.string.error_size_13), error(form, R.id.editTextCuilIncludeDendents))

        type(form, R.id.editTextCuilIncludeDendents, "20-58111222-3")
        add(form)   // kinship 11 needs the birth certificate
        assertTrue(shown(form, R.id.textViewFileCertificateBirthNotFound))
        assertTrue(server.state.users["3003"]!!.dependents.isEmpty())
    }
}
