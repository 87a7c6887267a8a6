/*
 * Covers the request screens from two sides. User 1001's own list is used for filtering, details,
 * the attachment download and cancelling. Approver 2002's pending list is used for filtering,
 * quick approval, and approving or reproving from the details. The list helpers wait for the
 * expected row count and for the loading dialog to close before a test reads rows. Filter and
 * detail screens finish themselves, and back hands their result to the list as the system would.
 * Several tests change a request's status in the server state between showing and acting on it, so
 * the server refuses and the screen must stay as it was.
 */
package com.lanvivik.appclicklas

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.lanvivik.appclicklas.stubs.Info
import com.lanvivik.appclicklas.view.PendingActivity
import com.lanvivik.appclicklas.view.PendingDetailActivity
import com.lanvivik.appclicklas.view.PendingFilterActivity
import com.lanvivik.appclicklas.view.RequestApprovalActivity
import com.lanvivik.appclicklas.view.RequestApprovalDetailsActivity
import com.lanvivik.appclicklas.view.RequestFilterActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class RequestsTest : AppTest() {
    /**
     * Treats the latest dialog as the loading indicator; the wait also ends when no dialog has
     * been created, since null?.isShowing is not true.
     */
    private fun idleLoading() = waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }

    /** Hands the result [child] finished with back to [parent]. */
    private fun back(parent: Activity, child: Activity) {
        assertTrue(child.isFinishing)
        // The child's result code and intent are passed to the parent's result callback by hand,
        // which only makes sense once the child has finished.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    private fun myRequests(): RequestApprovalActivity {
        val a = open(RequestApprovalActivity::class.java, "Mis solicitudes", uid = "1001")
        // User 1001 has three requests in the server state; the wait ends once all three are
        // bound.
        waitUntil { a.rv(R.id.recyclerList).adapter!!.itemCount == 3 }
        idleLoading()
        return a
    }

    private fun pending(): PendingActivity {
        val a = open(PendingActivity::class.java, "Pendientes de aprobación", uid = "2002")
        // Approver 2002 has two requests awaiting approval.
        waitUntil { a.rv(R.id.infoRecycler).adapter!!.itemCount == 2 }
        idleLoading()
        return a
    }

    private fun req(id: String) = server.state.requests.first { it.id == id }

    /** Taps the file row of the details shown in [a] and checks the attachment was saved. */
    private fun saveAttachment(a: Activity) {
        grant()
        val f = download(a, rows(a.rv(R.id.infoRecycler)).first { it.findViewById<View>(R.id.downloadButton) != null }
            .findViewById(R.id.downloadButton), "temp_file")
        // The saved file must be a PDF with the same bytes as the server's
        // comprobante_domicilio.pdf.
        assertTrue(f.name.endsWith(".pdf"))
        assertArrayEquals(server.state.files.values.first { it.name == "comprobante_domicilio.pdf" }.bytes, f.readBytes())
    }

    @Test
    fun myRequestsShowStatusesAndTheFilterNarrowsThem() {
        val a = myRequests()
        val shown = rows(a.rv(R.id.recyclerList))
        // Rows are expected newest first: the requester's ids sorted by numeric value in
        // descending order, each shown with a '# ' prefix.
        val mine = server.state.requests.filter { it.requesterUid == "1001" }.sortedByDescending { it.id.toInt() }
        assertEquals(mine.map { "# " + it.id }, shown.map { it.rowText(R.id.processId) })
        assertEquals(listOf(R.string.disapproved, R.string.pending_request, R.string.approved).map { a.getString(it) },
            shown.map { it.rowText(R.id.statusValue) })

        fun filter(type: Int, status: Int): List<View> {
            a.findViewById<View>(R.id.buttonFilter).performClick()
            val f = next(a, RequestFilterActivity::class.java)
            // Positions follow the lists in the comments: type 2 is Datos personales, and status 4
            // is R, which is shown as disapproved.
            f.findViewById<Spinner>(R.id.processSpinner).setSelection(type)   // Todos, Vacaciones, Datos personales, ...
            f.findViewById<Spinner>(R.id.statusSpinner).setSelection(status)  // Todos, P, S, A, R, ...
            f.findViewById<View>(R.id.applyFilterButton).performClick()
            back(a, f)
            // The wait needs a non-empty list, so every filter used here must match at least one
            // row.
            waitUntil { a.rv(R.id.recyclerList).adapter!!.itemCount > 0 }
            return rows(a.rv(R.id.recyclerList))
        }
        assertEquals(listOf("# " + mine.single { it.typeId == "2" }.id), filter(2, 0).map { it.rowText(R.id.processId) })
        assertEquals(listOf(a.getString(R.string.disapproved)), filter(0, 4).map { it.rowText(R.id.statusValue) })
        // Choosing all types and all statuses again brings back the three rows.
        assertEquals(3, filter(0, 0).size)
    }

    @Test
    fun detailsShowInfoAndApproversAndTheAttachmentIsSaved() {
        val a = myRequests()
        // Row 0 is the reproved request, which must show one approver with name, profile, status
        // and comment.
        rows(a.rv(R.id.recyclerList))[0].performClick()
        val reproved = next(a, RequestApprovalDetailsActivity::class.java)
        waitUntil { reproved.rv(R.id.approvalRecycler).adapter?.itemCount == 1 }
        val approver = rows(reproved.rv(R.id.approvalRecycler)).single()
        val r = server.state.requests.single { it.requesterUid == "1001" && it.status == "R" }
        assertEquals(listOf("María Gómez", "Jefe directo", "R", r.comment), listOf(R.id.approverValue, R.id.profileValue,
            R.id.statusValue, R.id.commentValue).map { approver.rowText(it) })
        // decidedAt holds a day and a time separated by a space; the row shows the day with its
        // parts reversed and joined by slashes, then two spaces, then the time, e.g. Y-M-D T
        // becomes D/M/Y  T.
        val (day, time) = r.decidedAt!!.split(" ")
        assertEquals(day.split("-").reversed().joinToString("/") + "  " + time, approver.rowText(R.id.dateValue))

        rows(a.rv(R.id.recyclerList))[1].performClick()
        val d = next(a, RequestApprovalDetailsActivity::class.java)
        // ?: 0 keeps the wait polling while no adapter is set yet.
        waitUntil { d.rv(R.id.infoRecycler).adapter?.itemCount ?: 0 > 0 }
        val info = rows(d.rv(R.id.infoRecycler))
        assertEquals(listOf("Colaborador", "1001 - Juan Pérez"), listOf(info[0].rowText(R.id.title), info[0].rowText(R.id.textBody)))
        // Exactly one info row nests an options list: its title is the request type and its
        // entries name the changed fields.
        val block = info.single { it.findViewById<View>(R.id.optionsRecycler) != null }
        assertEquals("Datos personales", block.rowText(R.id.title))
        assertEquals(listOf("Calle", "Número"), rows(block.findViewById(R.id.optionsRecycler)).map { it.rowText(R.id.title) })
        assertTrue(info.any { it.findViewById<TextView>(R.id.titleFile)?.text == "Comprobante de domicilio" })
        saveAttachment(d)
    }

    @Test
    fun cancelFromTheListOnlyWhereAllowedShowsStatusC() {
        val a = myRequests()
        val shown = rows(a.rv(R.id.recyclerList))
        // Only the pending middle row shows its options menu; the others are INVISIBLE, so they
        // keep their layout space.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), shown.map { it.findViewById<View>(R.id.optionsMenu).visibility })
        val id = shown[1].rowText(R.id.processId).removePrefix("# ")

        popupItem(shown[1].findViewById(R.id.optionsMenu), R.id.cancelRequest)
        // Cancelling asks for confirmation, and the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { rows(a.rv(R.id.recyclerList))[1].rowText(R.id.statusValue) == a.getString(R.string.canceled) }
        assertEquals("C", req(id).status)
    }

    @Test
    fun cancelFromTheDetailsOnlyWhereAllowedAndServerRefusalKeepsTheScreen() {
        // Adds a fourth, pending request of type 3 for juan; being the newest, it is listed as row
        // 0.
        val extra = synchronized(server.state) { server.state.newRequest(juan, "3", listOf(Info("CBU", value = "0110999"))) }
        val a = open(RequestApprovalActivity::class.java, "Mis solicitudes", uid = "1001")
        waitUntil { a.rv(R.id.recyclerList).adapter!!.itemCount == 4 }
        idleLoading()
        // the approved one cannot be cancelled: no button
        rows(a.rv(R.id.recyclerList))[3].performClick()
        val done = next(a, RequestApprovalDetailsActivity::class.java)
        assertEquals(View.GONE, done.findViewById<View>(R.id.buttonContainer).visibility)

        // the server resolved it meanwhile: the cancel is refused and the screen stays
        val pendingId = rows(a.rv(R.id.recyclerList))[2].rowText(R.id.processId).removePrefix("# ")
        rows(a.rv(R.id.recyclerList))[2].performClick()
        val late = next(a, RequestApprovalDetailsActivity::class.java)
        idleLoading()
        synchronized(server.state) { req(pendingId).status = "A" }
        late.findViewById<View>(R.id.cancelButton).performClick()
        // The refusal shows only as the default-error toast; the screen stays open and the server
        // status stays A.
        waitUntil { ShadowToast.getTextOfLatestToast() == late.getString(R.string.error_default) }
        assertFalse(late.isFinishing)
        assertEquals("A", req(pendingId).status)

        rows(a.rv(R.id.recyclerList))[0].performClick()
        val d = next(a, RequestApprovalDetailsActivity::class.java)
        idleLoading()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.buttonContainer).visibility)
        d.findViewById<View>(R.id.cancelButton).performClick()
        // A successful cancel finishes the details screen, and its result handed back refreshes
        // row 0 to canceled.
        waitUntil { d.isFinishing }
        back(a, d)
        assertEquals(a.getString(R.string.canceled), rows(a.rv(R.id.recyclerList))[0].rowText(R.id.statusValue))
        assertEquals("C", extra.status)
    }

    @Test
    fun pendingFilterNarrowsTheList() {
        val a = pending()
        fun filter(type: Int, employee: String, requester: String): List<String> {
            a.findViewById<View>(R.id.buttonFilter).performClick()
            val f = next(a, PendingFilterActivity::class.java)
            // Type 1 matches only Carlos López's request.
            f.findViewById<Spinner>(R.id.processSpinner).setSelection(type)   // Todos, Vacaciones, ...
            f.findViewById<EditText>(R.id.editTextEmployeeNameFilter).setText(employee)
            f.findViewById<EditText>(R.id.editTextRequesterNameFilter).setText(requester)
            f.findViewById<View>(R.id.applyFilterButton).performClick()
            back(a, f)
            // The wait also ends on the empty view, because the last filter matches nothing.
            waitUntil { a.rv(R.id.infoRecycler).adapter!!.itemCount > 0 || a.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
            return rows(a.rv(R.id.infoRecycler)).map { it.rowText(R.id.employeeValue) }
        }
        assertEquals(listOf("Carlos López"), filter(1, "", ""))
        // The requester text pérez in lower case still matches the requester of Juan Pérez's
        // request.
        assertEquals(listOf("Juan Pérez"), filter(0, "", "pérez"))
        // Both names must match, so carlos with pérez gives an empty list.
        assertEquals(listOf<String>(), filter(0, "carlos", "pérez"))
    }

    @Test
    fun quickApproveDropsTheRowAndApprovesOnTheServerButNotWhatTheServerResolvedMeanwhile() {
        val a = pending()
        fun approve(row: View) = popupItem(row.findViewById(R.id.optionsMenu), R.id.approved)
        val late = rows(a.rv(R.id.infoRecycler)).first { it.rowText(R.id.employeeValue) == "Carlos López" }
        val lateId = late.rowText(R.id.processId).removePrefix("#")
        // Carlos López's request is set to reproved before it is approved, so the server refuses
        // with a 500, the row count stays 2 and the status stays R.
        synchronized(server.state) { req(lateId).status = "R" }
        approve(late)
        waitUntil { alert() == "Internal Server Error" }   // the 500's reason, which the app shows
        assertEquals(2, a.rv(R.id.infoRecycler).adapter!!.itemCount)
        assertEquals("R", req(lateId).status)

        val row = rows(a.rv(R.id.infoRecycler)).first { it.rowText(R.id.employeeValue) == "Juan Pérez" }
        val id = row.rowText(R.id.processId).removePrefix("#")
        approve(row)
        // A successful quick approval removes the row on screen and shows an alert whose message
        // is Aprobado!.
        waitUntil { a.rv(R.id.infoRecycler).adapter!!.itemCount == 1 }
        assertEquals("Aprobado!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals("A", req(id).status)
    }

    @Test
    fun reproveWithJustificationFromTheDetailsDropsTheRow() {
        val a = pending()
        val row = rows(a.rv(R.id.infoRecycler)).first { it.rowText(R.id.employeeValue) == "Juan Pérez" }
        val id = row.rowText(R.id.processId).removePrefix("#")
        row.performClick()
        val d = next(a, PendingDetailActivity::class.java)
        // One approver row shows the details have loaded; the action panel must then be visible.
        waitUntil { d.rv(R.id.approvalRecycler).adapter?.itemCount == 1 }
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.constraintLayoutPendingDetail).visibility)
        saveAttachment(d)
        // The justification is sent with the reprove and stored as the request's comment.
        d.findViewById<EditText>(R.id.editTextJustificationPending).setText("Falta la firma")
        d.findViewById<View>(R.id.buttonReprovePending).performClick()
        waitUntil { d.isFinishing }
        back(a, d)
        // After the result is handed back, only Carlos López's row remains.
        assertEquals(listOf("Carlos López"), rows(a.rv(R.id.infoRecycler)).map { it.rowText(R.id.employeeValue) })
        assertEquals("R", req(id).status)
        assertEquals("Falta la firma", req(id).comment)
    }

    @Test
    fun approveFromTheDetailsButARefusedReproveKeepsTheScreenWithTheError() {
        val a = pending()
        fun details(name: String): Pair<PendingDetailActivity, String> {
            val row = rows(a.rv(R.id.infoRecycler)).first { it.rowText(R.id.employeeValue) == name }
            row.performClick()
            val d = next(a, PendingDetailActivity::class.java)
            waitUntil { d.rv(R.id.approvalRecycler).adapter?.itemCount == 1 }
            return d to row.rowText(R.id.processId).removePrefix("#")
        }
        val (late, lateId) = details("Carlos López")
        synchronized(server.state) { req(lateId).status = "A" }   // resolved meanwhile
        late.findViewById<View>(R.id.buttonReprovePending).performClick()
        waitUntil { alert() == "Internal Server Error" }
        // After the refusal the details stay open, and the status set meanwhile is kept.
        assertFalse(late.isFinishing)
        assertEquals("A", req(lateId).status)

        val (d, id) = details("Juan Pérez")
        // A successful approval finishes the details screen and shows the approved_success toast.
        d.findViewById<View>(R.id.buttonApprovePending).performClick()
        waitUntil { d.isFinishing }
        assertEquals(d.getString(R.string.approved_success), ShadowToast.getTextOfLatestToast())
        assertEquals("A", req(id).status)
    }

    @Test
    fun aLostConnectionIsToldOnTheDownloadAndEndsTheListLoading() {
        val a = myRequests()
        rows(a.rv(R.id.recyclerList))[1].performClick()
        val d = next(a, RequestApprovalDetailsActivity::class.java)
        waitUntil { d.rv(R.id.infoRecycler).adapter?.itemCount ?: 0 > 0 }
        // The server is stopped after the details have loaded, so the attachment download fails
        // and shows the download_error toast.
        server.stop()
        grant()
        rows(d.rv(R.id.infoRecycler)).first { it.findViewById<View>(R.id.downloadButton) != null }
            .findViewById<View>(R.id.downloadButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == d.getString(R.string.download_error) }

        // A new list screen built with the same intent while the server is down ends its loading
        // with no rows.
        val again = Robolectric.buildActivity(RequestApprovalActivity::class.java, a.intent).setup().get()
        idleLoading()
        assertEquals(0, again.rv(R.id.recyclerList).adapter?.itemCount ?: 0)
    }

    @Test
    fun bothListsLoadTheNextPageOnScroll() {
        // Twelve more type-3 requests for juan give 1001 fifteen requests, more than a first page
        // of 10.
        synchronized(server.state) { repeat(12) { server.state.newRequest(juan, "3", listOf(Info("CBU", value = "0110$it"))) } }
        val mine = open(RequestApprovalActivity::class.java, "Mis solicitudes", uid = "1001")
        val rv = mine.rv(R.id.recyclerList)
        waitUntil { rv.adapter!!.itemCount == 10 }
        rows(rv, 300)
        // Laying the rows out alone must not fetch more; only scrolling past the end loads the
        // remaining 5.
        assertEquals(10, rv.adapter!!.itemCount)
        rv.scrollBy(0, 5000)
        waitUntil { rv.adapter!!.itemCount == 15 }

        val p = open(PendingActivity::class.java, "Pendientes de aprobación", uid = "2002")
        val prv = p.rv(R.id.infoRecycler)
        waitUntil { prv.adapter!!.itemCount == 10 }
        rows(prv, 300)
        prv.scrollBy(0, 5000)
        // Approver 2002 sees the 2 pending requests plus the 12 new ones: 14 in all, as a page of
        // 10 and then 4.
        waitUntil { prv.adapter!!.itemCount == 14 }
    }
}
