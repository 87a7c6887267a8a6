package com.lanvivik.appclicklas

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.stubs.Catalog
import com.lanvivik.appclicklas.view.BankDataActivity
import com.lanvivik.appclicklas.view.BenefitsActivity
import com.lanvivik.appclicklas.view.CelebrationActivity
import com.lanvivik.appclicklas.view.DistributorActivity
import com.lanvivik.appclicklas.view.FinancesActivity
import com.lanvivik.appclicklas.view.HomeActivity
import com.lanvivik.appclicklas.view.MyDatasActivity
import com.lanvivik.appclicklas.view.WellnessActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class HubsTest : AppTest() {
    private fun names(rv: RecyclerView): List<String> {
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.textViewCardMenu).text.toString() }
    }

    private fun tap(a: Activity, list: Int, name: String) {
        val rv = a.findViewById<RecyclerView>(list)!!
        rv.getChildAt(names(rv).indexOf(name)).performClick()
    }

    private fun startedClass(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className

    /** Logs 1001 in, opens Home and taps its card [name]. */
    private fun fromHome(name: String): HomeActivity {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.findViewById<RecyclerView>(R.id.recyclerViewCardMenuHome).adapter?.itemCount ?: 0 > 0 }
        tap(home, R.id.recyclerViewCardMenuHome, name)
        return home
    }

    private fun benefits() = next(fromHome("Beneficios"), BenefitsActivity::class.java)

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())
    private fun shown(a: Activity, text: String) = views(a.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == text }

    private fun downloads(prefix: String) = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        .listFiles()?.filter { it.name.startsWith(prefix) } ?: listOf()

    private fun grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun eachHubListsItsSubMenusAndACardOpensItsScreen() {
        val benefits = benefits()
        assertEquals(listOf("Bienestar", "Comedor", "Obra social", "Finanzas", "Transporte", "Seguro de vida", "Celebraciones"),
            names(benefits.findViewById<RecyclerView>(R.id.recyclerViewCardMenuBenefits)))
        tap(benefits, R.id.recyclerViewCardMenuBenefits, "Bienestar")
        val wellness = next(benefits, WellnessActivity::class.java)
        assertEquals(listOf("Programa familiar"), names(wellness.findViewById<RecyclerView>(R.id.recyclerViewCardMenuWellness)))
        tap(benefits, R.id.recyclerViewCardMenuBenefits, "Finanzas")
        val finances = next(benefits, FinancesActivity::class.java)
        assertEquals(listOf("Reintegro de guardería", "Beneficios corporativos"), names(finances.findViewById<RecyclerView>(R.id.recyclerViewCardMenuFinances)))
        tap(benefits, R.id.recyclerViewCardMenuBenefits, "Celebraciones")
        val celebration = next(benefits, CelebrationActivity::class.java)
        assertEquals(listOf("Consumo mensual"), names(celebration.findViewById<RecyclerView>(R.id.recyclerViewCardMenuCelebration)))
        tap(celebration, R.id.recyclerViewCardMenuCelebration, "Consumo mensual")
        assertEquals(DistributorActivity::class.java.name, startedClass(celebration))

        val myData = next(fromHome("Mis datos"), MyDatasActivity::class.java)
        assertEquals(listOf("Datos del empleado", "Datos personales", "Estudios", "Datos bancarios", "Otros documentos"),
            names(myData.findViewById<RecyclerView>(R.id.recyclerViewCardMenuMyData)))
        tap(myData, R.id.recyclerViewCardMenuMyData, "Datos bancarios")
        assertEquals(BankDataActivity::class.java.name, startedClass(myData))
    }

    @Test
    fun familyProgramAndNurseryRefundAreSavedToDownloadsAndOfferedToOpen() {
        grantStorage()
        val benefits = benefits()
        tap(benefits, R.id.recyclerViewCardMenuBenefits, "Bienestar")
        val wellness = next(benefits, WellnessActivity::class.java)
        tap(wellness, R.id.recyclerViewCardMenuWellness, "Programa familiar")
        waitUntil { shown(wellness, wellness.getString(R.string.download_success)) != null }
        val saved = downloads("Family_Program").single()
        assertArrayEquals(server.state.files[Catalog.FAMILY_PROGRAM_FILE]!!.bytes, saved.readBytes())
        shown(wellness, wellness.getString(R.string.open))!!.performClick()
        val view = shadowOf(wellness).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.data.toString().startsWith("content://com.lanvivik.appclicklas.fileprovider/") && view.data.toString().endsWith(saved.name))

        tap(benefits, R.id.recyclerViewCardMenuBenefits, "Finanzas")
        val finances = next(benefits, FinancesActivity::class.java)
        tap(finances, R.id.recyclerViewCardMenuFinances, "Reintegro de guardería")
        waitUntil { shown(finances, finances.getString(R.string.download_success)) != null }
        assertArrayEquals(server.state.files[Catalog.NURSERY_REFUND_FILE]!!.bytes, downloads("Nursery_Refund").single().readBytes())
        shown(finances, finances.getString(R.string.open))!!.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(finances).nextStartedActivity.action)

        tap(finances, R.id.recyclerViewCardMenuFinances, "Beneficios corporativos")
        val web = shadowOf(finances).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Uri.parse("https://app.employee-portal.example/login"), web.data)
    }

    @Test
    fun withoutStoragePermissionNothingIsSavedAndAMissingFileShowsTheDownloadError() {
        val benefits = benefits()
        tap(benefits, R.id.recyclerViewCardMenuBenefits, "Bienestar")
        val wellness = next(benefits, WellnessActivity::class.java)
        tap(wellness, R.id.recyclerViewCardMenuWellness, "Programa familiar")
        waitUntil { shadowOf(wellness).lastRequestedPermission != null }
        assertEquals(1010, shadowOf(wellness).lastRequestedPermission.requestCode)
        assertEquals(listOf<Any>(), downloads("Family_Program"))

        grantStorage()
        server.state.files.remove(Catalog.FAMILY_PROGRAM_FILE)
        tap(wellness, R.id.recyclerViewCardMenuWellness, "Programa familiar")
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(wellness.getString(R.string.error_download), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
