/*
 * Binds each FamilyMember to a row showing name, kinship and a reformatted date, and turns taps
 * into navigation or dependent actions. Before calling the router, both a row tap and the
 * more-button store the row position in DetailsDependentActivity.positionDetails, a static field
 * the next screen can read. The more-button also copies the member's ids into static
 * FamilyGroupPresenter fields before its popup opens. As a result they are already set before
 * either menu action, the delete dialog or the update route, can run.
 */
package com.lanvivik.appclicklas.view.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.FamilyGroupContract
import com.lanvivik.appclicklas.model.FamilyMember
import com.lanvivik.appclicklas.presenter.FamilyGroupPresenter
import com.lanvivik.appclicklas.router.FamilyGroupRouter
import com.lanvivik.appclicklas.utils.ConvertDate
import com.lanvivik.appclicklas.view.DetailsDependentActivity

class FamilyGroupAdapter(
    activity: Activity,
    var list: List<FamilyMember>,
    view: FamilyGroupContract.View?
) : RecyclerView.Adapter<FamilyGroupAdapter.ViewHolder>(){

    private val context: Context = activity.applicationContext
    /**
     * One presenter and one router serve the listeners of every row, and the view passed in may be
     * null.
     */
    private val presenter: FamilyGroupContract.Presenter = FamilyGroupPresenter(view, activity)
    private val router: FamilyGroupContract.Router = FamilyGroupRouter(activity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_family_group, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = list[position]
        val moreButton = holder.moreButton
        holder.name.text = member.name
        holder.kinship.text = member.kinship
        // The member's date arrives in server format and is converted to the default display
        // format on every bind.
        holder.date.text = ConvertDate().serverToDefault(member.date)

        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                DetailsDependentActivity.positionDetails = position
                router.goToDetails()
            }
        })

        moreButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Remember which dependent the menu actions apply to
                FamilyGroupPresenter.zzDepIdDelete = member.zzdepId!!
                // The !! asserts that both ids are present, so a member with a null zzdepId or
                // parentshipId throws when its more-button is tapped.
                FamilyGroupPresenter.parantshipIdDelete = member.parentshipId!!
                DetailsDependentActivity.positionDetails = position
                val pop = PopupMenu(context, moreButton)
                pop.inflate(R.menu.options_menu)
                pop.setOnMenuItemClickListener {
                    // Each branch's Boolean goes back to PopupMenu as whether the click was
                    // handled, and any other item id gives false.
                    return@setOnMenuItemClickListener when(it.itemId) {
                        R.id.menu1 -> {
                            presenter.onShowAlertDialogDeleteDependent()
                        }

                        R.id.menu2 -> {
                            router.goToUpdateDependents()!!
                        }

                        else -> false
                    }
                }

                pop.show()
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView
        var kinship: TextView
        var date: TextView
        var moreButton: ImageButton

        /**
         * Views are looked up once per inflated row, so rebinding a recycled holder only sets text
         * and listeners.
         */
        init {
            name = itemView.findViewById(R.id.textViewItemName)
            kinship = itemView.findViewById(R.id.textViewItemKinship)
            date = itemView.findViewById(R.id.textViewItemDate)
            moreButton = itemView.findViewById(R.id.imageViewItemMoreFamilyGroup)
        }
    }
}
