/*
 * Shows the user's social-work record: the ID, name, CUIL, prepaid plan, social-work description
 * and a list of dependents, along with download and help actions. onCreate only builds
 * SocialWorkPresenter and calls onCreateView. This class never calls its contract methods itself
 * (setup, setupFields, the show and hide toggles, alertError), so the presenter drives what
 * appears and when. setupFields stores the last response in a companion field that other code can
 * read after it has been filled.
 */
package com.lanvivik.appclicklas.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.SocialWorkContract
import com.lanvivik.appclicklas.enums.DownloadTypeEnum
import com.lanvivik.appclicklas.network.bean.Dependent
import com.lanvivik.appclicklas.network.bean.SocialWorkResponse
import com.lanvivik.appclicklas.presenter.SocialWorkPresenter
import com.lanvivik.appclicklas.utils.AlertDialogFunctions
import com.lanvivik.appclicklas.utils.Utils
import com.lanvivik.appclicklas.view.adapter.SocialWorkAdapter

import kotlinx.android.synthetic.main.activity_social_work.*

class SocialWorkActivity : ToolbarActivity(), SocialWorkContract.View {

    private lateinit var presenter: SocialWorkContract.Presenter

    companion object {
        /**
         * This is static and lateinit. It is shared by every instance and outlives the activity,
         * and reading it before any setupFields call throws.
         */
        lateinit var socialWorkResponse: SocialWorkResponse
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_work)
        presenter = SocialWorkPresenter(this, this)

        // Layout binding and listeners are left to setup, which runs when the presenter calls it
        // back.
        presenter.onCreateView()
    }

    override fun setup() {

        toolbarInit()
        warningViewSetup()

        // Each download row sends the same "AR" value together with a different DownloadTypeEnum
        // type, and the presenter decides what to fetch.
        constraintLayoutDownloadForm59.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.FORM59.type
            )
        }

        constraintLayoutDownloadForm53.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.FORM53.type
            )
        }

        constraintLayoutDownloadContacts.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.CONTACTO.type
            )
        }
        constraintLayoutDownloadInstructive.setOnClickListener {
            presenter.onClickDownload(
                "AR",
                DownloadTypeEnum.INSTRUCTIVO.type
            )
        }


        // The help icons open the same help dialog with different string resources.
        imageViewHelpFormFiveNive.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.form_five_nine_help))
        }

        imageViewHelpFormFiveThree.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.form_five_three_help))
        }

        imageViewHelpPrepaga.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.prepaga_help))
        }

        imageViewHelpSocialWork.setOnClickListener {
            AlertDialogFunctions.alertDialogHelp(this, getString(R.string.social_work_help))
        }
    }


    override fun warningViewSetup() {
        warning.setOnClickListener {
            // Only warningText's visibility picks the branch, and warningText2 just follows it. If
            // warningText is INVISIBLE, neither branch runs and the tap does nothing.
            if (warningText.visibility == View.GONE) {
                Utils.expand(warningText)
                Utils.expand(warningText2)
                // Rotating the arrow 180 degrees marks the expanded state, and 0 degrees puts it
                // back when collapsed.
                expandMore.animate().rotation(180F).start()
            } else if (warningText.visibility == View.VISIBLE) {
                Utils.collapse(warningText)
                Utils.collapse(warningText2)
                expandMore.animate().rotation(0F).start()
            }
        }
    }


    override fun toolbarInit() {
        initToolbar()
        textViewToolbar.text = getString(R.string.social_title)
    }

    override fun hideConstraint() {
        constraintLayoutSocialWork.visibility = View.GONE
    }

    override fun showConstraint() {
        constraintLayoutSocialWork.visibility = View.VISIBLE
    }

    override fun showProgressBar() {
        progressBarSocialWork.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBarSocialWork.visibility = View.GONE
    }

    override fun setupFields(response: SocialWorkResponse) {

        // The response is stored before the views are filled, so the shared field holds it even if
        // a later step fails.
        socialWorkResponse = response

        textViewFunIdSocialWork.text = response.userInfo.funId
        textViewNameSocialWork.text = response.userInfo.funName
        textViewCuilSocialWork.text = response.userInfo.cuil
        textViewPrepaidSocialWork.text = response.selectedWork.prepaga
        textViewSocialWorkField.text = response.selectedWork.obraDesc

        // The dependents list goes straight into the adapter. An empty list just shows no rows.
        setupRecyclerView(response.dependents)
    }

    override fun setupRecyclerView(family: ArrayList<Dependent>) {
        recyclerViewSocialWork.adapter = SocialWorkAdapter(this, family)
        // Vertical and not reversed, so the dependents are listed top to bottom in their list
        // order.
        recyclerViewSocialWork.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // This tells the RecyclerView that content changes won't resize it, which saves layout
        // passes when items change.
        recyclerViewSocialWork.setHasFixedSize(true)
    }

    override fun alertError(message: String) {
        AlertDialogFunctions.alertDialogError(this, message)
    }

    override fun showEditIcon() {
        buttonEditSocialWorkToolbar.visibility = View.VISIBLE
    }

}
