/*
 * Opens the meal list for a start and finish pair, passed as two string extras.
 */
package com.lanvivik.appclicklas.router

import android.app.Activity
import android.content.Intent

import com.lanvivik.appclicklas.contract.MealContract
import com.lanvivik.appclicklas.view.MealListActivity

class MealRouter(val activity: Activity) : MealContract.Router {

    override fun goToList(start: String, finish: String) {
        val intent = Intent(activity, MealListActivity::class.java)

        // The list screen reads the range back under these two keys, so both names must match on
        // its side.
        intent.putExtra("start_id", start)
        intent.putExtra("finish_id", finish)

        activity.startActivity(intent)
    }

}
