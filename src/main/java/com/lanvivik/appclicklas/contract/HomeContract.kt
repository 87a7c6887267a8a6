/*
 * Declares the home screen's roles. The View renders user data, the card menu, the avatar and an
 * unread-notification count, and the Presenter handles photo results and taps. The Interactor
 * loads the menu, the avatar and the notifications, and it uploads a new avatar. Its methods
 * return Unit, and their results arrive as InteractorOutput callbacks such as getMenuSuccess or
 * onSuccessNotification.
 */
package com.lanvivik.appclicklas.contract

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap

import com.lanvivik.appclicklas.network.bean.ImageProfileRequest
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.network.bean.MenuResponse

interface HomeContract {

    interface View: BaseContract.View {
        fun setValuesUser()
        fun showLoadingUpdateImage()
        /**
         * Receives a nullable bitmap together with the dialog it belongs to, so implementations
         * must handle a null image.
         */
        fun updateProfileImage(bitmap: Bitmap?, dialog: AlertDialog)
        fun showErrorMessage(message: String?)
        fun showAlertError(message: String?)
        fun showAlertSuccess(message: String?)
        fun setupRecyclerViewCardMenu(menu: List<Menu>)
        fun showLogo()
        fun showNotificationUnread(qtd: Int)
        fun hideNotificationUnread()
        fun setImageProfile(bitmap: Bitmap)
    }

    interface Presenter: BaseContract.Presenter {
        fun onResultGetPhoto(requestCode: Int, resultCode: Int, data: Intent?)
        fun onNotificationsPressed()
        fun onProfileImagePressed()
        fun onSettingsPressed()
        fun getMenu()
        /**
         * Has the same signature as Router.goToActivity, so a presenter can forward both the
         * target class and the menu item unchanged.
         */
        fun goToActivity(newActivity: Class<out Any>, menu: Menu)
        fun getNotificationUnread()
    }

    interface Router {
        fun goToActivity(newActivity: Class<out Any>, menu: Menu)
        fun openNotifications()
        fun openSettings()
    }

    interface Interactor: BaseContract.Interactor {
        fun getMenu()
        fun updateAvatar(image: ImageProfileRequest)
        fun getAvatar()
        fun getNotification()
    }

    interface InteractorOutput {
        fun getMenuSuccess(menu: MenuResponse)
        fun serverError()
        fun successChangePhoto(message: String)
        fun errorChangePhoto(message: String)
        fun getAvatarSuccess(bmp: Bitmap)
        fun onSuccessNotification(unread: Int)
        fun onErrorNotification()
        fun hideLoading()

    }
}
