/*
 * Covers the my-data screens of user 1001: the employee and personal records, the bank account and
 * other documents, both viewed and edited. The helpers reach each edit screen the way a user
 * would, waiting for the progress bar to be hidden before tapping the toolbar pencil, so the
 * editor opens after the data has loaded. A successful edit is checked three ways: the success
 * alert, the record and any proof file now in the server state, and a fresh screen that loads the
 * new value. A refused edit is checked by a field error or a warning view, and by the server state
 * staying unchanged.
 */
package com.lanvivik.appclicklas

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.view.BankDataActivity
import com.lanvivik.appclicklas.view.EditBankDataActivity
import com.lanvivik.appclicklas.view.EditPersonalDataAcitivity
import com.lanvivik.appclicklas.view.EmployeeDataActivity
import com.lanvivik.appclicklas.view.OtherDocumentsActivity
import com.lanvivik.appclicklas.view.PersonalDataActivity
import com.lanvivik.appclicklas.view.SendDocumentActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class MyDataTest : AppTest() {
    /** Bank data screen of 1001, loaded, and the edit screen its toolbar pencil opens. */
    private fun editBank(): Pair<BankDataActivity, EditBankDataActivity> {
        val b = open(BankDataActivity::class.java, "Mis datos", "Datos bancarios")
        // Loading is over only once the progress bar is GONE; only then is the pencil tapped.
        waitUntil { b.findViewById<View>(R.id.progressBarBankData).visibility == View.GONE }
        b.click(R.id.buttonEdit2Toolbar)
        return b to next(b, EditBankDataActivity::class.java)
    }

    /** Other documents of 1001, loaded: the rows of its list, laid out. */
    private fun documents(): Pair<OtherDocumentsActivity, RecyclerView> {
        val d = open(OtherDocumentsActivity::class.java, "Mis datos", "Otros documentos")
        waitUntil { d.findViewById<View>(R.id.progressBarOthersDocuments).visibility == View.GONE }
        val list = d.findViewById<RecyclerView>(R.id.recyclerViewOtherDocumentsActivity)
        // rows lays the list out, so getChildAt returns item views afterwards; a RecyclerView that
        // has not been laid out has no children.
        rows(list)
        return d to list
    }

    /** Personal data screen of 1001, loaded; then its toolbar pencil opens the edit screen. */
    private fun editPersonal(): EditPersonalDataAcitivity {
        val p = open(PersonalDataActivity::class.java, "Mis datos", "Datos personales")
        waitUntil { p.findViewById<View>(R.id.progressBarPersonalData).visibility == View.GONE }
        p.click(R.id.buttonEditToolbar)
        return next(p, EditPersonalDataAcitivity::class.java)
    }

    @Test
    fun employeeDataShowsTheProfile() {
        val a = open(EmployeeDataActivity::class.java, "Mis datos", "Datos del empleado")
        waitUntil { a.findViewById<View>(R.id.progressBarEmployeeData).visibility == View.GONE }
        val p = server.state.users["1001"]!!.profile
        assertEquals("1001", a.text(R.id.textViewEmployeeDataFile))
        // The unit line is built from the server profile's userRoleId and userRole joined by ' -
        // ', so it follows whatever that profile holds.
        assertEquals("${p["userRoleId"]} - ${p["userRole"]}", a.text(R.id.textViewEmployeeDataOrganizationalUnit))
        assertEquals("2002 - María Gómez", a.text(R.id.textViewEmployeeDataManager))
    }

    @Test
    fun personalDataShowsTheRecord() {
        val a = open(PersonalDataActivity::class.java, "Mis datos", "Datos personales")
        waitUntil { a.findViewById<View>(R.id.progressBarPersonalData).visibility == View.GONE }
        assertEquals("Juan", a.text(R.id.textViewEditPersonalDataName))
        assertEquals("30123456", a.text(R.id.textViewPersonalDataDNI))
        assertEquals("Quilmes", a.text(R.id.textViewParsonalDataCity))
        assertEquals("Casado/a", a.text(R.id.textViewPersonalDataMaritalStatus))
        assertEquals("114 222-1001", a.text(R.id.textViewPersonalDataPhone))
        // The edit pencil must be visible on personal data, which editPersonal relies on.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.buttonEditToolbar).visibility)
    }

    @Test
    fun changedAddressWithProofIsStoredAndShownAgain() {
        val e = editPersonal()
        // Address and postal code change together. The postal code lookup fills the city
        // asynchronously (1900 gives La Plata), and the change shows the proof section.
        e.type(R.id.editTextEditPersonalDataAdress, "Belgrano")
        e.type(R.id.editTextEditPersonalDataPostalCode, "1900")
        waitUntil { e.text(R.id.editTextEditParsonalDataCity) == "La Plata" }
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.constraintLayoutUpdateAddress).visibility)
        e.click(R.id.buttonSelectFileEditPersonalActivityAdress)
        // The answer to the permission request is delivered by hand with both storage permissions
        // granted under the screen's address request code, because the system request gets no
        // answer in the test.
        e.onRequestPermissionsResult(EditPersonalDataAcitivity.PERMISSION_REQUEST_ADDRESS, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // The chooser was opened by the button tapped above, so no button is passed here, only the
        // card to pick.
        attach(e, null, R.id.cardViewAlertDialogFileImage)
        assertEquals("constancia.pdf", e.text(R.id.textViewNameFileEditPersonalActivityAdress))
        e.click(R.id.buttonUpdateEditPersonalData)
        waitUntil { alert() != null }
        assertEquals(e.getString(R.string.succes_edit), alert())
        // The server keeps address, postal code and city under the DAE_ keys of the personal
        // record.
        val stored = server.state.users["1001"]!!.personal
        assertEquals(listOf("Belgrano", "1900", "La Plata"), listOf(stored["DAE_NOME"], stored["DAE_CODIGO_POSTAL"], stored["DAE_CIDADE"]))
        // The last recorded request must carry the proof as a FILE info entry whose value is the
        // file name.
        val proof = server.state.requests.last().info.first { it.type == "FILE" }
        assertEquals("constancia.pdf", proof.value)
        // A new PersonalDataActivity loads from the server again, which shows the change was
        // stored and not just kept on screen.
        val again = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        waitUntil { again.text(R.id.textViewPersonalDataAdress) == "Belgrano" }
    }

    @Test
    fun personalDataEditRefusesNoChangesMissingFieldsAndProofAndUnknownPostalCode() {
        val e = editPersonal()
        // The request count taken here lets the end of the test show that no refused attempt
        // reached the server.
        val before = server.state.requests.size
        // Taps update and returns the error now set on field; the checks below rely on validation
        // running synchronously in the click.
        fun update(field: Int): CharSequence? {
            e.click(R.id.buttonUpdateEditPersonalData)
            return e.findViewById<EditText>(field).error
        }
        // Nothing has changed yet, so the first tap must warn no_changes. The dialog is dismissed
        // so that later alerts are not confused with it.
        e.click(R.id.buttonUpdateEditPersonalData)
        assertEquals(e.getString(R.string.no_changes), alert())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // An address that stops after the @ is refused as an invalid email.
        e.type(R.id.editTextEditPersonalDataEmail, "juan.perez@")
        assertEquals(e.getString(R.string.invalid_email), update(R.id.editTextEditPersonalDataEmail))
        e.type(R.id.editTextEditPersonalDataEmail, "juan.perez@example.com")
        // A name made only of a space counts as empty.
        e.type(R.id.editTextEditPersonalDataName, " ")
        assertEquals(e.getString(R.string.required_field), update(R.id.editTextEditPersonalDataName))
        e.type(R.id.editTextEditPersonalDataName, "Juan Carlos")
        // A changed name needs a proof file, so with none attached the file-not-found text appears
        // instead of a field error.
        update(R.id.editTextEditPersonalDataName)
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.textViewSendFileNotFound).visibility)
        e.type(R.id.editTextEditPersonalDataName, "Juan")
        // With the name restored, only the postal code differs. 9999 is not found: the city shows
        // the not-found text and update sets postal_code_invalid.
        e.type(R.id.editTextEditPersonalDataPostalCode, "9999")
        waitUntil { e.text(R.id.editTextEditParsonalDataCity) == e.getString(R.string.postalcode_notfound) }
        assertEquals(e.getString(R.string.postal_code_invalid), update(R.id.editTextEditPersonalDataPostalCode))
        // None of the refused taps created a request, and the stored name is still the original.
        assertEquals(before, server.state.requests.size)
        assertEquals("Juan", server.state.users["1001"]!!.personal["DAP_NOME"])
    }

    @Test
    fun employeePersonalAndBankDataReportALostConnection() =
        assertEachReportsALostConnection(EmployeeDataActivity::class.java, PersonalDataActivity::class.java, BankDataActivity::class.java)

    @Test
    fun bankDataShowsTheAccount() {
        // editBank is used only to reach a loaded bank screen; the editor it also opens is
        // ignored.
        val b = editBank().first
        assertEquals("Banco de Galicia", b.text(R.id.textViewBankDataNameBank))
        assertEquals("0070123420000012345678", b.text(R.id.textViewBankDataCBUNumber))
        assertEquals("123", b.text(R.id.textViewBranchOfficeBankData))
        assertEquals("Caja de ahorro", b.text(R.id.textViewBankDataTypeAccont))
        assertEquals("2000001234567", b.text(R.id.textViewNumberAccountBankData))
        assertEquals(View.VISIBLE, b.findViewById<View>(R.id.constraintLayoutMoreInfomationBankData).visibility)
    }

    @Test
    fun newAccountWithPhotoProofIsStoredAndShownAgain() {
        val e = editBank().second
        // A 22-digit CBU, the second entry of both spinners and a camera photo as proof make a
        // valid change.
        e.type(R.id.editTextCBUBankData, "0110999930000098765432")
        // Position 1 of the bank and account-type spinners is stored on the server as ARAR11 and
        // CC, as checked below.
        select(e, R.id.spinnerBankDataNameBank, 1)
        select(e, R.id.spinnerAccountTypeBankData, 1)
        attach(e, R.id.buttonSelectFileBankData, R.id.cardViewAlertDialogTakePicture)
        assertEquals("foto_de_camara.jpg", e.text(R.id.textViewNameFileEditBankData))
        e.click(R.id.buttonUpdateEditBankData)
        waitUntil { alert() != null }
        assertEquals(e.getString(R.string.succes_edit), alert())
        val acc = server.state.users["1001"]!!.accounts[0]
        assertEquals(listOf("0110999930000098765432", "ARAR11", "CC"), listOf(acc.cbu, acc.bankId, acc.accountType))
        // The photo proof is stored as image/jpeg under the user's bankStatementFileId.
        assertEquals("image/jpeg", server.state.files[server.state.users["1001"]!!.bankStatementFileId]!!.mime)
        val again = Robolectric.buildActivity(BankDataActivity::class.java).setup().get()
        waitUntil { again.text(R.id.textViewBankDataCBUNumber) == "0110999930000098765432" }
    }

    @Test
    fun bankEditPreselectsTheBankAndTypeOfTheAccountShownLast() {
        // juan is the server record of user 1001, whose first account is changed under the state's
        // monitor before each visit.
        val acc = juan.accounts[0]
        synchronized(server.state) { acc.bankId = "ARAR11"; acc.accountType = "CC" }
        // The first visit opens the editor while the account is ARAR11/CC; the account is then
        // switched to ARAR07/CA before the second visit.
        editBank()
        synchronized(server.state) { acc.bankId = "ARAR07"; acc.accountType = "CA" }
        val e = editBank().second
        // Both spinners start at position 0 in the second editor, not at the position 1 that
        // ARAR11/CC takes in the other test, so the preselection follows the account loaded for
        // that visit.
        assertEquals(listOf(0, 0), listOf(R.id.spinnerBankDataNameBank, R.id.spinnerAccountTypeBankData).map { e.view<Spinner>(it).selectedItemPosition })
    }

    @Test
    fun bankEditRefusesEmptyOrShortCbuAndMissingProof() {
        val e = editBank().second
        val cbu = e.findViewById<EditText>(R.id.editTextCBUBankData)
        // Each case sets the text directly and expects its field error: empty gives
        // required_field, and 21 digits, one short, gives error_size_22.
        for ((value, error) in listOf("" to R.string.required_field, "011099993000009876543" to R.string.error_size_22)) {
            cbu.setText(value)
            e.click(R.id.buttonUpdateEditBankData)
            assertEquals(e.getString(error), cbu.error)
        }
        cbu.setText("0110999930000098765432")
        e.click(R.id.buttonUpdateEditBankData)
        // A valid CBU without a proof file shows the missing-file text instead of sending.
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.textViewSendFileNotFoundCBU).visibility)
        // Pending work is run first, so an update that had been sent anyway would already show in
        // the server state.
        idle()
        assertEquals("0070123420000012345678", server.state.users["1001"]!!.accounts[0].cbu)
    }

    @Test
    fun otherDocumentsListTheDriversLicence() {
        val list = documents().second
        // The first row is the driver's licence, with its number and category taken from the
        // server data.
        val row = list.getChildAt(0)
        fun rowText(id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf(row.context.getString(R.string.carnet_conducir), "30123456", "B1"),
            listOf(rowText(R.id.textViewItemNameDocument), rowText(R.id.textViewItemNumberDocument), rowText(R.id.textViewItemTypeDocument)))
        // The expiry is two years from today, formatted by ConvertDate.serverToDefault as the
        // screen shows it, so the check does not depend on the run date.
        assertEquals(ConvertDate().serverToDefault(LocalDate.now().plusYears(2).toString()), rowText(R.id.textViewItemDateDocument))
        // Only the licence is listed for this user.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun updatedLicenceWithPdfIsStoredAndListedAgain() {
        val (d, list) = documents()
        // Tapping the row opens SendDocumentActivity prefilled with the licence, as the number
        // check shows.
        list.getChildAt(0).performClick()
        val s = next(d, SendDocumentActivity::class.java)
        assertEquals("30123456", s.text(R.id.editTextRegisterNumberDocument))
        s.type(R.id.editTextRegisterNumberDocument, "AB123456")
        s.type(R.id.editTextTypeDocument, "B2")
        // The picker's 15 March 2031 is shown as 15/03/2031 and stored on the server as
        // 2031-03-15.
        pickDate(s.view(R.id.editTextExpireDateDocument), LocalDate.of(2031, 3, 15))
        assertEquals("15/03/2031", s.text(R.id.editTextExpireDateDocument))
        // The file attached here is stored on the server as constancia.pdf, as checked below.
        attach(s, R.id.buttonSelectFileEditDocument)
        s.click(R.id.buttonSendDocument)
        waitUntil { alert() != null }
        assertEquals(s.getString(R.string.sucess_send_document), alert())
        // Document type 06 is the licence record; it must now hold the new number, category and
        // ISO expiry date.
        val doc = server.state.users["1001"]!!.documents.first { it.documentTypeId == "06" }
        assertEquals(listOf("AB123456", "B2", "2031-03-15"), listOf(doc.documentNumber, doc.category, doc.expireDate))
        assertEquals("constancia.pdf", server.state.files[doc.receiptFileId]!!.name)
        // Loading the list again shows the updated number in the first row.
        val row = documents().second.getChildAt(0)
        assertEquals("AB123456", row.findViewById<TextView>(R.id.textViewItemNumberDocument).text.toString())
    }

    @Test
    fun documentSendWarnsWhenUnchangedAndRefusesMissingFileOrNumber() {
        val (d, list) = documents()
        list.getChildAt(0).performClick()
        val s = next(d, SendDocumentActivity::class.java)
        // An untouched form warns without_changes and also shows the missing declaration file
        // text.
        s.click(R.id.buttonSendDocument)
        assertEquals(s.getString(R.string.without_changes), alert())
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.textViewSendFileDeclarationSendDocumentNotFound).visibility)
        // Emptying the number then fails as a required field.
        s.type(R.id.editTextRegisterNumberDocument, "")
        s.click(R.id.buttonSendDocument)
        assertEquals(s.getString(R.string.required_field), s.findViewById<EditText>(R.id.editTextRegisterNumberDocument).error)
        idle()
        // The refused sends left the licence number unchanged on the server.
        assertEquals("30123456", server.state.users["1001"]!!.documents.first { it.documentTypeId == "06" }.documentNumber)
    }

    @Test
    fun fileChooserAsksPermissionsThenShowsThePickedFile() {
        val d = documents().first
        // The add button opens SendDocumentActivity with an empty number.
        d.click(R.id.buttonAddOtherDocuments)
        val s = next(d, SendDocumentActivity::class.java)
        assertEquals("", s.text(R.id.editTextRegisterNumberDocument))
        s.click(R.id.buttonSelectFileEditDocument)
        val chooser = ShadowAlertDialog.getLatestAlertDialog()
        chooser.findViewById<View>(R.id.cardViewAlertDialogFilePdf).performClick()
        // Picking the PDF card makes the screen ask for permissions that include CAMERA.
        assertTrue(shadowOf(s).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        // Drains every activity started for result. Entries with code -1 are plain starts and are
        // dropped, so exactly one request with code 1 must remain.
        val started = generateSequence { shadowOf(s).nextStartedActivityForResult }.map { it.requestCode }.toList()
        assertEquals(listOf(1), started.filter { it != -1 })
        // attach returns the intent it answered, which must be a GET_CONTENT for application/pdf.
        val asked = attach(s, null).intent
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "application/pdf"), listOf(asked.action, asked.type))
        assertEquals("constancia.pdf", s.text(R.id.textViewNameFileSendDocument))
        assertEquals(View.GONE, s.findViewById<View>(R.id.textViewSendFileDeclarationSendDocumentNotFound).visibility)
        // Once a file is chosen, the warning is hidden and the chooser dialog is closed.
        assertFalse(chooser.isShowing)
    }
}
