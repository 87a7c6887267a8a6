/*
 * Shows graduate records in a list, with two row layouts picked by degree level id.
 * getItemViewType returns 1 for ids "01" and "11", so onCreateViewHolder inflates the primary
 * layout, and every other id gets the complete layout; onBindViewHolder repeats the same test to
 * choose which views to fill. Each row's more button opens a popup menu. Before the menu opens,
 * the button copies that row's start date, finish date and sharp into GraduatePresenter's
 * companion fields, which therefore hold the values of the last row clicked. The first menu item
 * goes to the presenter and the second to the router with the row's graduate.
 */
package com.lanvivik.appclicklas.view.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.GraduateContract
import com.lanvivik.appclicklas.model.Graduate
import com.lanvivik.appclicklas.presenter.GraduatePresenter
import com.lanvivik.appclicklas.router.GraduateRouter
import com.lanvivik.appclicklas.utils.ConvertDate

class GraduateListAdapter(activity: Activity, var list: List<Graduate>, val view: GraduateContract.View?) :
    RecyclerView.Adapter<GraduateListAdapter.ViewHolder>() {

    private val context: Context = activity.applicationContext
    /**
     * One presenter is built per adapter from the view and activity and is shared by every row's
     * menu.
     */
    private val presenter: GraduateContract.Presenter = GraduatePresenter(view, activity)

    private val router : GraduateContract.Router = GraduateRouter(activity)

    /**
     * viewType is the value getItemViewType returned for the position: 1 gives the primary layout,
     * anything else the complete one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view : View
        return if(viewType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.item_graduate_primary,parent,false)
            ViewHolder(view)
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.item_graduate_complete,parent,false)
            ViewHolder(view)
        }
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val graduate = list[position]
        // Degree levels "01" and "11" use the primary layout
        val primary = graduate.degreeLevelId == "01" || graduate.degreeLevelId == "11"

        // The primary layout fills only the level text, so morePrimary must exist in that layout;
        // the `!!` throws if it does not.
        val moreButton = if(primary){
            holder.levalGraduatePrimary?.text = "${context.getString(R.string.level_graduation)} ${graduate.levalGraduate}"
            holder.morePrimary!!
        } else{
            holder.levalGraduate?.text = "${context.getString(R.string.level_graduation)} ${graduate.levalGraduate}"
            // Start and finish dates are required here, since the `!!` throws on null, and both
            // pass through ConvertDate before display.
            holder.dateStart?.text = "${context.getString(R.string.date_begin)} ${ConvertDate().serverToDefault(graduate.dateStart!!)}"
            holder.dateFinish?.text ="${context.getString(R.string.date_finish)} ${ConvertDate().serverToDefault(graduate.dateFinish!!)}"
            holder.college?.text = "${context.getString(R.string.college)} ${graduate.college}"
            holder.areaGraduate?.text = "${context.getString(R.string.area_graduate)} ${graduate.areaGraduate}"
            holder.moreComplete!!

        }

        // The listener is set again on every bind, so a recycled holder's button captures the
        // graduate now at this position, not an earlier one.
        moreButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // All three values must be non-null even for primary rows, which never display the
                // dates; they are written before the menu is built.
                GraduatePresenter.dateStartCompanion = graduate.dateStart!!
                GraduatePresenter.dateFinishCompanion = graduate.dateFinish!!
                GraduatePresenter.sharpCompanion = graduate.sharp!!
                val popupMenu = PopupMenu(context,moreButton)
                popupMenu.inflate(R.menu.options_menu)
                popupMenu.setOnMenuItemClickListener (object : PopupMenu.OnMenuItemClickListener{
                    override fun onMenuItemClick(item: MenuItem?): Boolean {
                       // The when is returned as the listener's Boolean, so each branch's last
                       // expression must be a Boolean; any other item returns false and is left
                       // unhandled.
                       return when(item!!.itemId){
                            R.id.menu1 ->{
                                presenter.onShowAlertDialogDeleteCourse()
                            }
                            R.id.menu2 ->{
                                router.goToUpadteGraduate(graduate)
                            }
                           else -> false
                        }
                    }
                })
                popupMenu.show()
            }
        })
    }

    /**
     * This must agree with the test in onBindViewHolder. For example, id "11" returns 1, so a
     * primary holder is bound and morePrimary is used.
     */
    override fun getItemViewType(position: Int): Int {
        val graduate = list[position]
        if(graduate.degreeLevelId == "01" || graduate.degreeLevelId == "11"){
            return 1
        }else{
            return 0
        }
    }

    /**
     * Both layouts share this holder. A field is null when its id is absent from the inflated
     * layout, which is why bind uses `?.` on text views and `!!` on the button it needs.
     */
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        val levalGraduate = itemView.findViewById<TextView>(R.id.textViewItemGraduateLevalGraduate)
        val dateStart = itemView.findViewById<TextView>(R.id.textViewItemGraduateDateBegin)
        val dateFinish = itemView.findViewById<TextView>(R.id.textViewItemGraduateDateFinish)
        val college = itemView.findViewById<TextView>(R.id.textViewItemGraduateCollege)
        val areaGraduate = itemView.findViewById<TextView>(R.id.textViewItemGraduateFormation)
        val moreComplete = itemView.findViewById<ImageButton>(R.id.imageViewItemGraduateMore)
        val levalGraduatePrimary = itemView.findViewById<TextView>(R.id.textViewItemGraduateLevalGraduatePrimary)
        val morePrimary = itemView.findViewById<ImageButton>(R.id.imageViewItemGraduateMorePrimary)

    }

}
