/*
 * Shows the work-center subareas in a RecyclerView and wires a search field to filter them. The
 * data is shared through companion state: this class's list, and BadgePresenter.listSendSubareas
 * and badgeResponse, whose size and subareas are read with !!. Those must therefore be non-null
 * before onCreateView or onClearWorkCenterList runs. The badge text shows how many subareas are
 * selected.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.ListWorkCenterContract
import com.lanvivik.appclicklas.network.bean.Subareas
import com.lanvivik.appclicklas.utils.TextWhatcherFunctions
import com.lanvivik.appclicklas.view.ListWorkCenterActivity
import com.lanvivik.appclicklas.view.adapter.SubareasListAdapter

class ListWorkCenterPresenter(val view: ListWorkCenterContract.View?, val activity: Activity):
    ListWorkCenterContract.Presenter {

    override fun onCreateView() {
        view?.toolbarInit()
        // This must run before the text watcher is set up so that list already holds the copies
        // built from the activity's subareas.
        getListWorkCenter(ListWorkCenterActivity.subareasList)
        activity.findViewById<TextView>(R.id.textviewCountSolicitationBadge).text =
            BadgePresenter.listSendSubareas!!.size.toString()
        val editTextSearch = activity.findViewById<EditText>(R.id.editTextSearchWorkCenterBadge)
        TextWhatcherFunctions.textWatcherSearchWorkCenter(
            editTextSearch,
            list,
            this
        )
    }

    /**
     * Each call replaces list, sets a fresh layout manager and attaches a new adapter. The adapter
     * gets its own mutable list that holds the same Subareas objects as list.
     */
    override fun getListWorkCenter(listSubareas: List<Subareas>) {
        list = createlist(listSubareas)
        activity.findViewById<RecyclerView>(R.id.recyclerViewWorkCenter).layoutManager =
            LinearLayoutManager(activity.applicationContext)
        val subareasListAdapter = SubareasListAdapter(activity, list.toMutableList(), view)
        activity.findViewById<RecyclerView>(R.id.recyclerViewWorkCenter).adapter = subareasListAdapter
    }

    /**
     * Builds a new Subareas from each item's code, description, father id and selection flag, so
     * the presenter's items are separate objects from the source items.
     */
    private fun createlist(listSubareas: List<Subareas>): List<Subareas> {
        val listSubareasReturn = arrayListOf<Subareas>()
        listSubareas.forEach {
            val description = it.descriptionSRH
            val code = it.codeSRH
            val father = it.fatherId
            val isSelect = it.isSelect
            val subareas = Subareas(code, description, father, isSelect)
            listSubareasReturn.add(subareas)
        }
        return listSubareasReturn
    }

    /**
     * Empties the selection, resets the badge count to 0 and rebuilds the list from
     * badgeResponse.subareas.
     */
    override fun onClearWorkCenterList() {
        BadgePresenter.listSendSubareas?.clear()
        activity.findViewById<TextView>(R.id.textviewCountSolicitationBadge).text =
            BadgePresenter.listSendSubareas!!.size.toString()
        getListWorkCenter(BadgePresenter.badgeResponse!!.subareas)
    }

    companion object {
        /**
         * Shared by all instances and replaced on each getListWorkCenter call.
         */
        var list: List<Subareas> = arrayListOf()
    }
}
