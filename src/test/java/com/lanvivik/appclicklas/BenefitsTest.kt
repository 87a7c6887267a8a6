/*
 * Robolectric tests that drive the benefit screens through the helpers inherited from AppTest:
 * badge requests with their work-centre picker, meal and transport lists, life insurance, the
 * distributor choice and the file downloads. Each test reaches its screen by tapping named menu
 * entries with open or tapPath, follows each newly started screen with next, and uses waitUntil
 * wherever the screen only changes after a server reply arrives. Results are checked on the
 * widgets and in the records kept in server.state. Every write to that state is done while holding
 * its lock.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.*
import com.lanvivik.appclicklas.network.bean.Distributor
import com.lanvivik.appclicklas.network.bean.DistributorResponse
import com.lanvivik.appclicklas.stubs.Catalog
import com.lanvivik.appclicklas.stubs.parseDate
import com.lanvivik.appclicklas.view.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate

class BenefitsTest : AppTest() {
    @Before
    fun storage() = grant()

    /**
     * The reason spinner is filled asynchronously, so this waits until it holds exactly five
     * entries before selecting; selecting earlier would act on an empty or partly filled adapter.
     * Position 3 is later stored by the server as reason "4", as the first test shows.
     */
    private fun reason(badge: Activity, i: Int) {
        val spinner = badge.view<Spinner>(R.id.spinnerReasonsBadgeActivity)
        waitUntil { (spinner.adapter?.count ?: 0) == 5 }
        select(badge, R.id.spinnerReasonsBadgeActivity, i)
    }

    @Test
    fun badgeForTheExtraReasonWithChosenWorkCentresIsStored() {
        // The activity is built from the intent that tapping "Credencial" started, and the
        // controller is kept so the badge screen can be paused and resumed later.
        val ctl = Robolectric.buildActivity(BadgeActivity::class.java, shadowOf(tapPath("Credencial")).nextStartedActivity).setup()
        val badge = ctl.get()
        reason(badge, 3)
        // Only this reason shows the extra section with the credential number and the work-centre
        // picker; badgeRules checks that reason 0 hides it.
        assertEquals(View.VISIBLE, badge.view<View>(R.id.constrantLayoutCredentialMoreBadge).visibility)
        badge.view<EditText>(R.id.editTextNumberCredentialBadge).setText("12345")
        badge.click(R.id.textViewSearchWorkCenterBadge)
        val list = next(badge, ListWorkCenterActivity::class.java)
        // The filter ignores case: "zár" leaves exactly one row, which later shows as "Planta
        // Zárate".
        list.view<EditText>(R.id.editTextSearchWorkCenterBadge).setText("zár")
        val rv = list.rv(R.id.recyclerViewWorkCenter)
        assertEquals(1, rv.adapter!!.itemCount)
        row(rv, 0).performClick()
        assertEquals("1", list.text(R.id.textviewCountSolicitationBadge))
        list.click(R.id.buttonFinalizeSelectWorkCenter)
        assertTrue(list.isFinishing)
        // The test relies on this pause and resume cycle to bring the confirmed picks into the
        // badge screen's selected list, which is read next.
        ctl.pause().resume()
        val chosen = badge.rv(R.id.recyclerViewWorkCenterSelected)
        assertEquals("Planta Zárate", row(chosen, 0).findViewById<TextView>(R.id.textViewWorkCenterName).text.toString())
        badge.click(R.id.buttonUpdateBadge)
        waitUntil { alert() == badge.getString(R.string.succes_edit) }
        // single() also fails unless exactly one request was stored.
        val stored = server.state.badgeRequests.single()
        assertEquals(listOf("4", "12345"), listOf(stored.reason, stored.number))
        // The chosen centre reaches the server as its subarea code "A02", not as its displayed
        // name.
        assertEquals(listOf("A02"), stored.subareas)
    }

    /** Badge for the extra reason, loaded, and its work-centre list opened. */
    private fun workCentres(): Pair<BadgeActivity, ListWorkCenterActivity> {
        val badge = open(BadgeActivity::class.java, "Credencial")
        reason(badge, 3)
        badge.click(R.id.textViewSearchWorkCenterBadge)
        return badge to next(badge, ListWorkCenterActivity::class.java)
    }

    @Test
    fun workCentresPickedAfterAConfirmAreDroppedByBack() {
        val (badge, list) = workCentres()
        row(list.rv(R.id.recyclerViewWorkCenter), 1).performClick() // Planta Zárate
        list.click(R.id.buttonFinalizeSelectWorkCenter)
        // Reopening the picker after a confirm still shows the earlier pick as selected, so one
        // more click on row 0 brings the counter to 2.
        badge.click(R.id.textViewSearchWorkCenterBadge)
        val again = next(badge, ListWorkCenterActivity::class.java)
        row(again.rv(R.id.recyclerViewWorkCenter), 0).performClick()
        assertEquals("2", again.text(R.id.textviewCountSolicitationBadge))
        // Back discards the row-0 pick made in this second picker but keeps the confirmed one, so
        // only "A02" reaches the server.
        again.onBackPressed()
        badge.view<EditText>(R.id.editTextNumberCredentialBadge).setText("12345")
        badge.click(R.id.buttonUpdateBadge)
        waitUntil { alert() == badge.getString(R.string.succes_edit) }
        assertEquals(listOf("A02"), server.state.badgeRequests.single().subareas)
    }

    @Test
    fun aConfirmOfNoWorkCentreLeavesTheFullListAfterBack() {
        val (badge, list) = workCentres()
        // Confirming with nothing selected raises the no_item_selected alert instead of returning
        // a choice.
        list.click(R.id.buttonFinalizeSelectWorkCenter)
        assertEquals(list.getString(R.string.no_item_selected), alert())
        list.onBackPressed()
        badge.click(R.id.textViewSearchWorkCenterBadge)
        val rows = rows(next(badge, ListWorkCenterActivity::class.java).rv(R.id.recyclerViewWorkCenter))
        // After that Back, the reopened list holds every subarea in catalog order, and no row
        // shows its linearLayout2 marker.
        assertEquals(Catalog.subareas.map { it.second }, rows.map { it.rowText(R.id.textViewWorkCenterName) })
        assertTrue(rows.none { it.findViewById<View>(R.id.linearLayout2).visibility == View.VISIBLE })
    }

    @Test
    fun badgeRules() {
        val badge = open(BadgeActivity::class.java, "Credencial")
        reason(badge, 3)
        val number = badge.view<EditText>(R.id.editTextNumberCredentialBadge)
        val send = badge.view<View>(R.id.buttonUpdateBadge)
        // The checks fire in order. An empty number gives required_field, three digits give
        // error_size_5, and five digits with no work centre give the list_empty alert; none of
        // these sends anything.
        send.performClick()
        assertEquals(badge.getString(R.string.required_field), number.error)
        number.setText("123"); send.performClick()
        assertEquals(badge.getString(R.string.error_size_5), number.error)
        number.setText("12345"); send.performClick()
        assertEquals(badge.getString(R.string.list_empty), alert())
        assertTrue(server.state.badgeRequests.isEmpty())
        // Another reason needs neither; asking twice for it is refused by the server.
        reason(badge, 0)
        assertEquals(View.GONE, badge.view<View>(R.id.constrantLayoutCredentialMoreBadge).visibility)
        send.performClick()
        waitUntil { alert() == badge.getString(R.string.succes_edit) }
        // The same request sent a second time gets the server's pending-request refusal, so the
        // count stays at one.
        send.performClick()
        waitUntil { alert()?.startsWith("Ya existe una solicitud pendiente") == true }
        assertEquals(1, server.state.badgeRequests.size)
    }

    @Test
    fun mealsOfTheChosenDatesAreListedAndTheirPdfIsSaved() {
        val meal = open(MealActivity::class.java, "Beneficios", "Comedor")
        // The range starts at the third meal's date and runs to today, so three meals fall in it;
        // row 0 must show meals[0]'s menu.
        val from = parseDate(juan.meals[2].BNR_DATA_HORA)!!
        pickDate(meal.findViewById(R.id.editTextInitialDateConsumption), from)
        pickDate(meal.findViewById(R.id.editTextFinalDateConsumption), LocalDate.now())
        meal.click(R.id.buttonSeeMeals)
        val list = next(meal, MealListActivity::class.java)
        val rv = list.rv(R.id.recyclerViewMeal)
        // The adapter is only set once the reply has arrived.
        waitUntil { rv.adapter != null }
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals(juan.meals[0].BNR_MENU, row(rv, 0).findViewById<TextView>(R.id.textViewMenuItemMeal).text.toString())
        val f = download(list, list.view(R.id.buttonDownloadMealPDF), "Consumo_del_Comedor")
        // ISO-8859-1 maps every byte to one character, so the "%PDF" header and the menu text can
        // be searched in the binary file.
        assertTrue(f.name.endsWith(".pdf") && f.readText(Charsets.ISO_8859_1).let { it.startsWith("%PDF") && it.contains(juan.meals[2].BNR_MENU) })
        // Tapping the shown "open" action must start an ACTION_VIEW whose data is the FileProvider
        // content URI of the saved file in the public downloads folder.
        shown(list, list.getString(R.string.open))!!.performClick()
        val view = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://com.lanvivik.appclicklas.fileprovider/downloads/${Environment.DIRECTORY_DOWNLOADS}/${f.name}", view.data.toString())
    }

    @Test
    fun mealAndTransportNeedBothDates() {
        val meal = open(MealActivity::class.java, "Beneficios", "Comedor")
        val start = meal.view<EditText>(R.id.editTextInitialDateConsumption)
        val end = meal.view<EditText>(R.id.editTextFinalDateConsumption)
        meal.click(R.id.buttonSeeMeals)
        // A missing date raises no alert; the error is set on the empty field instead.
        assertEquals(null, alert())
        assertEquals(meal.getString(R.string.required_field), start.error)
        // With only the start date set, the error moves to the end field.
        pickDate(start, LocalDate.now()); meal.click(R.id.buttonSeeMeals)
        assertEquals(meal.getString(R.string.required_field), end.error)
        // Transport is started directly, not through the menu, and enforces the same two required
        // fields.
        val transport = Robolectric.buildActivity(TransportActivity::class.java).setup().get()
        transport.click(R.id.buttonSeeTransport)
        assertEquals(meal.getString(R.string.required_field), transport.view<EditText>(R.id.editTextInitialDateTransport).error)
        assertEquals(meal.getString(R.string.required_field), transport.view<EditText>(R.id.editTextFinalDateTransport).error)
        // Neither screen may have started its list screen.
        assertEquals(null, shadowOf(meal).nextStartedActivity)
        assertEquals(null, shadowOf(transport).nextStartedActivity)
    }

    @Test
    fun transportTripsOfTheChosenDatesAreListed() {
        // The price is changed while holding the lock that guards every write to server.state in
        // these tests.
        synchronized(server.state) { juan.transports[1].price = "45" }
        val transport = open(TransportActivity::class.java, "Beneficios", "Transporte")
        // Using the same day for start and end limits the list to that single trip, which must
        // show the changed price.
        val day = parseDate(juan.transports[1].dateI)!!
        pickDate(transport.findViewById(R.id.editTextInitialDateTransport), day)
        pickDate(transport.findViewById(R.id.editTextFinalDateTransport), day)
        transport.click(R.id.buttonSeeTransport)
        val list = next(transport, TransportListActivity::class.java)
        val rv = list.rv(R.id.recyclerViewTransport)
        waitUntil { rv.adapter != null }
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("45", row(rv, 0).rowText(R.id.textViewValueItemTransport))
        assertEquals(View.GONE, list.view<View>(R.id.constraintEmptyTransportList).visibility)
    }

    @Test
    fun lifeInsurancePlanIsShownAndThePolicySaved() {
        val life = open(LifeInsuranceActivity::class.java, "Beneficios", "Seguro de vida")
        // The plan text arrives asynchronously; an empty label means it has not loaded yet.
        waitUntil { life.view<TextView>(R.id.textViewPlan).text.isNotEmpty() }
        assertEquals(listOf(juan.lifeNamePlan, juan.lifePlan), listOf(R.id.textViewPlanName, R.id.textViewPlan).map { life.view<TextView>(it).text.toString() })
        assertTrue(download(life, life.view(R.id.buttonDownloadLifeInsurance), "Life_Insurance").readText(Charsets.ISO_8859_1).contains(juan.lifeNamePlan!!))
    }

    @Test
    fun badgeAndLifeInsuranceReportALostConnection() =
        assertEachReportsALostConnection(BadgeActivity::class.java, LifeInsuranceActivity::class.java)

    @Test
    fun theChosenProviderIsStoredAndShownAgain() {
        val d = open(DistributorActivity::class.java, "Beneficios", "Celebraciones", "Consumo mensual")
        // Once loaded, the screen selects radioCraftSociety for a user with no saved choice.
        waitUntil { d.view<RadioButton>(R.id.radioCraftSociety).isChecked }
        d.view<RadioButton>(R.id.radioCencosud).performClick()
        assertEquals(d.getString(R.string.cencosud_description), d.text(R.id.textDistributorOptionDescription))
        // Sending first shows a confirmation dialog; idle() lets the work queued by its positive
        // button run.
        d.click(R.id.buttonSendDistributor)
        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(d.getString(R.string.create_distributor_warning), shadowOf(warning).message.toString())
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        waitUntil { alert() == d.getString(R.string.create_distributor_success_message) }
        // The Cencosud choice is stored as consumption id "2".
        assertEquals("2", juan.consumption!!.TCM_ID)
        // A fresh activity from the same intent reloads the saved choice. The send button is gone,
        // the download button is shown, and the date text contains the current year.
        val again = Robolectric.buildActivity(DistributorActivity::class.java, d.intent).setup().get()
        waitUntil { again.view<RadioButton>(R.id.radioCencosud).isChecked }
        assertTrue(again.view<View>(R.id.buttonDownloadBirthday).isShown)
        assertEquals(View.GONE, again.view<View>(R.id.buttonSendDistributor).visibility)
        assertTrue(again.view<TextView>(R.id.textDistributorDate).text.contains(LocalDate.now().year.toString()))
    }

    @Test
    fun monthlyConsumptionFilesAreSaved() {
        val craft = open(DistributorActivity::class.java, "Beneficios", "Celebraciones", "Consumo mensual")
        waitUntil { craft.view<RadioButton>(R.id.radioCraftSociety).isChecked }
        synchronized(server.state) { server.state.sopFileId = null }   // no file published
        craft.click(R.id.buttonDownloadSOP)
        // Without a published file id, the download ends in the error_download alert and hides the
        // progress bar again.
        waitUntil { alert() == craft.getString(R.string.error_download) }
        assertEquals(View.GONE, craft.view<View>(R.id.progressBarDistributor).visibility)
        synchronized(server.state) { server.state.sopFileId = "3102" }
        assertTrue(download(craft, craft.view(R.id.buttonDownloadSOP), "SOP_File").readText(Charsets.ISO_8859_1).contains("Procedimiento"))
        assertTrue(download(craft, craft.view(R.id.buttonDownloadSMK), "SMK_File").readText(Charsets.ISO_8859_1).contains("Supermercado"))
        logIn("2002") // María's saved choice is Cencosud
        val cencosud = Robolectric.buildActivity(DistributorActivity::class.java, craft.intent).setup().get()
        waitUntil { cencosud.view<View>(R.id.buttonDownloadDistributor).isShown }
        // This distributor's file is saved as a PNG, unlike the text-checked SOP and SMK files.
        assertTrue(download(cencosud, cencosud.view(R.id.buttonDownloadDistributor), "ConsumoMensual").name.endsWith(".png"))
    }

    // Screens nothing starts: registered, and they work when started.
    @Test
    fun editDistributorSearchListAndGympassWorkWhenStarted() {
        // Screens built directly need a logged-in session first.
        logIn()
        val gym = Robolectric.buildActivity(GympassActivity::class.java).setup().get()
        assertEquals(gym.getString(R.string.gympass_title), gym.text(R.id.textViewToolbar))
        gym.click(R.id.buttonSelectFileGympass)
        // The file button first asks for permissions with request code 100; answering that both
        // are granted makes the screen show its file-source dialog with the PDF card.
        assertEquals(100, shadowOf(gym).lastRequestedPermission.requestCode)
        gym.onRequestPermissionsResult(100, shadowOf(gym).lastRequestedPermission.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.cardViewAlertDialogFilePdf))
        // Nothing hands EditDistributor its data (getDistributorData's answer): here the stand-in's distributors.
        val data = DistributorResponse(ArrayList(Catalog.distributors.map { Distributor(it[0], it[1], it[2], it[3], it[4], it[5], "") }), null, null)
        val edit = Robolectric.buildActivity(EditDistributorActivity::class.java,
            Intent(gym, EditDistributorActivity::class.java).putExtra(EditDistributorActivity.KEY_EDIT_DISTRIBUTOR, data)).setup().get()
        edit.click(R.id.editTextEditDistributorName)
        val search = next(edit, DistributorSearchListActivity::class.java)
        // "quilmes" matches exactly one distributor, and tapping it finishes the search with a
        // result.
        search.view<EditText>(R.id.editTextSearchDistributor).setText("quilmes")
        val rv = search.rv(R.id.recyclerViewSearchDistributor)
        assertEquals(1, rv.adapter!!.itemCount)
        row(rv, 0).performClick()
        assertTrue(search.isFinishing)
        // Robolectric does not deliver activity results by itself, so the search screen's result
        // intent is handed to the edit screen by hand.
        shadowOf(edit).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        assertEquals("Distribuidora Sur", edit.text(R.id.editTextEditDistributorName))
        edit.click(R.id.buttonSendEditDistributor)
        waitUntil { alert() == edit.getString(R.string.request_success) }
        // Choosing "Distribuidora Sur" stores distributor id "2" for the user.
        assertEquals("2", juan.distributorId)
        download(edit, edit.view(R.id.constraintLayoutDownloadEditDistributor), "Distributor")
    }
}
