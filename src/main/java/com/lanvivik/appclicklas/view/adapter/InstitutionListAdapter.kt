/*
 * Lists institutions inside an alert dialog so the user can pick one, writing the choice back to
 * the hosting activity and to shared static state. The companion holds the dialog, the dialog's
 * view, a count string and an activity. The lateinit fields must be assigned before rows bind or
 * are clicked, or access throws UninitializedPropertyAccessException. A click copies the name into
 * the activity's institution label and IncludeGraduatePresenter.newGraduation, sets the count to
 * "1" and closes the dialog.
 */
package com.lanvivik.appclicklas.view.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.model.Institution
import com.lanvivik.appclicklas.presenter.IncludeGraduatePresenter

class InstitutionListAdapter(private val activity: Activity, var list: List<Institution>) :
    RecyclerView.Adapter<InstitutionListAdapter.ViewHolder>() {

    private val context: Context = activity.applicationContext

    /**
     * Companion fields are shared by every adapter instance. In this code countUniversityCompanion
     * starts at "0" and is only ever set to "1".
     */
    companion object {
        lateinit var alertDialogCompanion : AlertDialog
        var countUniversityCompanion = "0"
        lateinit var viewAlertCompanion : View
        lateinit var activityCompanion: Activity

    }

    inner class ViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView){
        var name : TextView = itemView.findViewById(R.id.textViewItemUniversityName)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_university,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val institution = list[position]
        holder.name.text = institution.name

        // Looks up the label in the activity's own view tree, so the activity layout must contain
        // this id. While the label still shows the no-college string, each bind resets the
        // dialog's count text to "0".
        var nameInstitution = activity.findViewById<TextView>(R.id.textViewNameInstituteAddGraduate)
        if(nameInstitution.text == context.getString(R.string.no_college_select)){
            var countUniversity = viewAlertCompanion.findViewById<TextView>(R.id.textViewCountUniversitySelect)
            countUniversity.text = "0"
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                var nameInstitution = activity.findViewById<TextView>(R.id.textViewNameInstituteAddGraduate)
                // The name is read back from the row's TextView rather than from the list item,
                // and is written both to the label and to newGraduation.
                nameInstitution.text = holder.name.text as String
                activity.findViewById<TextView>(R.id.textViewNameInstituteAddGraduate).setTextColor(activity.resources.getColor(R.color.title_recycler_view))
                IncludeGraduatePresenter.newGraduation.institutionName = holder.name.text as String
                countUniversityCompanion = "1"
                var countUniversity = viewAlertCompanion.findViewById<TextView>(R.id.textViewCountUniversitySelect)
                countUniversity.text = countUniversityCompanion
                // Dismissal comes last, after the label, presenter state and dialog count have all
                // been updated.
                alertDialogCompanion.dismiss()
            }
        })
    }

}
