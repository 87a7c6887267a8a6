/*
 * Drives the benefits and my-data hub screens under Robolectric. Each test opens a hub, taps cards
 * by their label and follows the activity each tap starts, checking which labels each menu lists
 * and where they lead. A download is checked two ways: its bytes must match what the server state
 * holds for the catalog file, and the Open action must offer a file-provider content URI for the
 * saved file. The third test first takes the path where storage permission is missing. Only then
 * does it grant the permission and remove the file from the server state, so the same card ends in
 * the download error dialog.
 */
package com.lanvivik.appclicklas

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.stubs.Catalog
import com.lanvivik.appclicklas.view.BankDataActivity
import com.lanvivik.appclicklas.view.BenefitsActivity
import com.lanvivik.appclicklas.view.CelebrationActivity
import com.lanvivik.appclicklas.view.DistributorActivity
import com.lanvivik.appclicklas.view.FinancesActivity
import com.lanvivik.appclicklas.view.MyDatasActivity
import com.lanvivik.appclicklas.view.WellnessActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class HubsTest : AppTest() {
    /**
     * Every test in this class starts by calling this and taps the hub's cards, rather than
     * starting sub-screens directly.
     */
    private fun benefits() = open(BenefitsActivity::class.java, "Beneficios")

    @Test
    fun eachHubListsItsSubMenusAndACardOpensItsScreen() {
        val benefits = benefits()
        // The expected list fixes both the labels and their order in the hub's RecyclerView, so
        // adding, renaming or reordering an entry fails here.
        assertEquals(listOf("Bienestar", "Comedor", "Obra social", "Finanzas", "Transporte", "Seguro de vida", "Celebraciones"),
            names(benefits.findViewById<RecyclerView>(R.id.recyclerViewCardMenuBenefits)))
        tapCard(benefits, R.id.recyclerViewCardMenuBenefits, "Bienestar")
        val wellness = next(benefits, WellnessActivity::class.java)
        assertEquals(listOf("Programa familiar"), names(wellness.findViewById<RecyclerView>(R.id.recyclerViewCardMenuWellness)))
        // The same benefits hub is tapped again after it started WellnessActivity, so it has to
        // stay usable after each launch.
        tapCard(benefits, R.id.recyclerViewCardMenuBenefits, "Finanzas")
        val finances = next(benefits, FinancesActivity::class.java)
        assertEquals(listOf("Reintegro de guardería", "Beneficios corporativos"), names(finances.findViewById<RecyclerView>(R.id.recyclerViewCardMenuFinances)))
        tapCard(benefits, R.id.recyclerViewCardMenuBenefits, "Celebraciones")
        val celebration = next(benefits, CelebrationActivity::class.java)
        assertEquals(listOf("Consumo mensual"), names(celebration.findViewById<RecyclerView>(R.id.recyclerViewCardMenuCelebration)))
        tapCard(celebration, R.id.recyclerViewCardMenuCelebration, "Consumo mensual")
        // Consumo mensual is checked only by the class name of the intent it starts;
        // DistributorActivity itself is never run here.
        assertEquals(DistributorActivity::class.java.name, startedClass(celebration))

        val myData = open(MyDatasActivity::class.java, "Mis datos")
        assertEquals(listOf("Datos del empleado", "Datos personales", "Estudios", "Datos bancarios", "Otros documentos"),
            names(myData.findViewById<RecyclerView>(R.id.recyclerViewCardMenuMyData)))
        tapCard(myData, R.id.recyclerViewCardMenuMyData, "Datos bancarios")
        // As with Consumo mensual, only the started class is compared, so BankDataActivity is not
        // created in this test.
        assertEquals(BankDataActivity::class.java.name, startedClass(myData))
    }

    @Test
    fun familyProgramAndNurseryRefundAreSavedToDownloadsAndOfferedToOpen() {
        // Permission is granted before any tap, so the download does not stop at the permission
        // request that the third test exercises.
        grant()
        val benefits = benefits()
        tapCard(benefits, R.id.recyclerViewCardMenuBenefits, "Bienestar")
        val wellness = next(benefits, WellnessActivity::class.java)
        tapCard(wellness, R.id.recyclerViewCardMenuWellness, "Programa familiar")
        // The download finishes asynchronously, so the test polls for the success dialog before it
        // reads the Downloads folder.
        waitUntil { shown(wellness, wellness.getString(R.string.download_success)) != null }
        // single() requires exactly one matching saved file, and the byte comparison then shows
        // the content was saved unchanged from the server state.
        val saved = downloads("Family_Program").single()
        assertArrayEquals(server.state.files[Catalog.FAMILY_PROGRAM_FILE]!!.bytes, saved.readBytes())
        shown(wellness, wellness.getString(R.string.open))!!.performClick()
        val view = shadowOf(wellness).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The viewer must get a URI under the app's fileprovider authority that ends with the
        // saved file's name, not a server URL.
        assertTrue(view.data.toString().startsWith("content://com.lanvivik.appclicklas.fileprovider/") && view.data.toString().endsWith(saved.name))

        tapCard(benefits, R.id.recyclerViewCardMenuBenefits, "Finanzas")
        val finances = next(benefits, FinancesActivity::class.java)
        tapCard(finances, R.id.recyclerViewCardMenuFinances, "Reintegro de guardería")
        waitUntil { shown(finances, finances.getString(R.string.download_success)) != null }
        assertArrayEquals(server.state.files[Catalog.NURSERY_REFUND_FILE]!!.bytes, downloads("Nursery_Refund").single().readBytes())
        shown(finances, finances.getString(R.string.open))!!.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(finances).nextStartedActivity.action)

        tapCard(finances, R.id.recyclerViewCardMenuFinances, "Beneficios corporativos")
        // Beneficios corporativos starts no download: its tap directly starts a VIEW intent for
        // the external login page.
        val web = shadowOf(finances).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Uri.parse("https://app.employee-portal.example/login"), web.data)
    }

    @Test
    fun withoutStoragePermissionNothingIsSavedAndAMissingFileShowsTheDownloadError() {
        val benefits = benefits()
        tapCard(benefits, R.id.recyclerViewCardMenuBenefits, "Bienestar")
        val wellness = next(benefits, WellnessActivity::class.java)
        tapCard(wellness, R.id.recyclerViewCardMenuWellness, "Programa familiar")
        // No permission was granted in this test, so the tap must end in a runtime permission
        // request, which is issued asynchronously.
        waitUntil { shadowOf(wellness).lastRequestedPermission != null }
        // The request code of that permission request is fixed; changing it in the wellness screen
        // fails this line.
        assertEquals(1010, shadowOf(wellness).lastRequestedPermission.requestCode)
        // Nothing may be written to Downloads while the permission is unanswered.
        assertEquals(listOf<Any>(), downloads("Family_Program"))

        grant()
        // The removal holds the server state's monitor, as every other state change in these tests
        // does, so the next tap asks for a file the server no longer has.
        synchronized(server.state) { server.state.files.remove(Catalog.FAMILY_PROGRAM_FILE) }
        tapCard(wellness, R.id.recyclerViewCardMenuWellness, "Programa familiar")
        // The failure shows as an alert dialog instead of the success dialog, and its message must
        // be the error_download text.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(wellness.getString(R.string.error_download), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
