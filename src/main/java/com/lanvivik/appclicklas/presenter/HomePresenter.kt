/*
 * Presenter for the home screen, connecting the view to a HomeInteractor and HomeRouter that are
 * created only in onViewCreated. Until that runs, every call through interactor or router is
 * skipped by the safe calls. Interactor results come back through the InteractorOutput methods,
 * which update the view. Changing the profile image takes this path: onProfileImagePressed shows a
 * dialog, the chosen picker's activity result arrives in onResultGetPhoto, updateAvatar uploads
 * the image, and successChangePhoto reloads the avatar so that getAvatarSuccess shows it and ends
 * the loading state.
 */
package com.lanvivik.appclicklas.presenter

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.lanvivik.appclicklas.R
import com.lanvivik.appclicklas.contract.HomeContract
import com.lanvivik.appclicklas.interactor.HomeInteractor
import com.lanvivik.appclicklas.model.FileBase64
import com.lanvivik.appclicklas.network.bean.ImageProfileRequest
import com.lanvivik.appclicklas.network.bean.Menu
import com.lanvivik.appclicklas.network.bean.MenuResponse
import com.lanvivik.appclicklas.permissions.Permissions
import com.lanvivik.appclicklas.router.HomeRouter
import com.lanvivik.appclicklas.utils.FilesFunctions
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.alert_dialog_chose_type_file.view.*
import java.io.File
import java.io.FileInputStream

class HomePresenter(
    val view: HomeContract.View?,
    private val activity: Activity
) : HomeContract.Presenter, HomeContract.InteractorOutput {

    /**
     * Both stay null until onViewCreated assigns them.
     */
    private var interactor: HomeContract.Interactor? = null
    private var router: HomeContract.Router? = null
    /**
     * Set by onProfileImagePressed and read by onResultGetPhoto and showImage; reading it before
     * that assignment throws.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Holds the last image converted in onResultGetPhoto and is overwritten by each new result.
     */
    var fileBase64: FileBase64? = null

    companion object {
        var currentPhotoPath: String = ""
        var REQUEST_CODE = 610
    }

    override fun onViewCreated() {
        interactor = HomeInteractor(this, activity)
        router = HomeRouter(activity)
    }

    override fun onDestroy() {
        interactor?.onDestroy()
    }

    override fun getMenu() {
        // This loading indicator is hidden by getAvatarSuccess, serverError or hideLoading, not by
        // getMenuSuccess.
        view?.showLoading()
        interactor?.getAvatar()
        interactor?.getMenu()
    }

    override fun goToActivity(newActivity: Class<*>, menu: Menu) {
        router?.goToActivity(newActivity, menu)
    }

    override fun getNotificationUnread() {
        interactor?.getNotification()
    }

    /**
     * User values are still filled in when the request fails, so the header is not left empty.
     */
    override fun serverError() {
        view?.hideLoading()
        view?.setValuesUser()
    }

    override fun onErrorNotification() {
        view?.hideNotificationUnread()
    }

    override fun onSuccessNotification(qtd: Int) {
        // A zero count hides the badge.
        if (qtd != null && qtd != 0){
            view?.showNotificationUnread(qtd)
        } else {
            view?.hideNotificationUnread()
        }
    }

    override fun getMenuSuccess(menuResponse: MenuResponse) {
        view?.setValuesUser()
        view?.setupRecyclerViewCardMenu(menuResponse.menu)
        view?.showLogo()
    }

    override fun getAvatarSuccess(bmp: Bitmap) {
        view?.setImageProfile(bmp)
        view?.hideLoading()
    }

    override fun onNotificationsPressed() {
        router?.openNotifications()
    }

    override fun onSettingsPressed() {
        router?.openSettings()
    }

    override fun hideLoading() {
        view?.hideLoading()
    }

    override fun onProfileImagePressed() {
        val builder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        // This local shadows the presenter's view property, so within this method view refers to
        // the inflated dialog layout.
        val view: View = inflater.inflate(R.layout.alert_dialog_chose_type_file, null)
        val cardViewFile = view.cardViewAlertDialogFilePdf
        // Hides the PDF card, so only the gallery and camera options are offered for a profile
        // image.
        cardViewFile.visibility = View.GONE
        val title = view.titleAlertDialogChangeFile
        title.text = activity.applicationContext.getString(R.string.change_image)
        val cardViewImage = view.cardViewAlertDialogFileImage
        cardViewImage.setOnClickListener {
            choseFile()
        }
        val cardViewTakePicture = view.cardViewAlertDialogTakePicture
        cardViewTakePicture.setOnClickListener {
            openCamera()
        }
        builder.setView(view)
        dialog = builder.show()
    }

    private fun choseFile() {
        // When the permission check returns false, nothing is launched and the dialog stays open.
        if (Permissions.checkPermission(activity)) {
            FilesFunctions.choeseFile("image/*", activity)
        }
    }

    private fun openCamera() {
        if (Permissions.checkPermission(activity)) {
            FilesFunctions.openCamera(activity)
        }
    }

    /**
     * Handles only RESULT_OK of REQUEST_FILE, the gallery pick, which reads the Uri, and
     * REQUEST_CAMERA, the camera, which reads the "data" extra bitmap. A missing Uri or extra
     * throws here.
     */
    override fun onResultGetPhoto(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and any other request code are ignored, so no upload starts.
        if (resultCode == Activity.RESULT_OK && (requestCode == FilesFunctions.REQUEST_FILE || requestCode == FilesFunctions.REQUEST_CAMERA)) {
            if (requestCode == FilesFunctions.REQUEST_FILE) {
                val selectedImageUri: Uri = data?.data!!
                fileBase64 = FilesFunctions.createFileUpload(activity, selectedImageUri)

            }
            if (requestCode == FilesFunctions.REQUEST_CAMERA) {
                val extras = data?.extras
                val imageBitmap = extras?.get("data") as Bitmap
                fileBase64 = FilesFunctions.convertImageToFile(activity, imageBitmap)
            }
            // The dialog from onProfileImagePressed is gone when the screen was recreated meanwhile.
            if (::dialog.isInitialized) dialog.dismiss()
            // Fields of a null fileBase64 are passed through as nulls.
            val request = ImageProfileRequest(
                fileBase64?.file, fileBase64?.type, fileBase64?.size, fileBase64?.name
            )
            // This indicator is cleared by getAvatarSuccess after the refetch, or by
            // errorChangePhoto.
            view?.showLoadingUpdateImage()
            interactor?.updateAvatar(request)
        }
    }

    /**
     * The message is not shown; the avatar is fetched again so the new image appears.
     */
    override fun successChangePhoto(message: String) {
        interactor?.getAvatar()
    }

    override fun errorChangePhoto(message: String) {
        view?.hideLoading()
        view?.showAlertError(message)
    }

    /**
     * UCrop output is limited to 200 by 200 pixels with a 5:5 ratio, which means a square crop.
     */
    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri) {
        UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(200, 200)
            .withAspectRatio(5f, 5f)
            .start(activity)
    }

    /**
     * Decodes the file behind the Uri into a bitmap and passes it to the view together with the
     * picker dialog.
     */
    private fun showImage(imageUri: Uri) {
        val file: File = FilesFunctions.getFile(imageUri)
        val bitmap = BitmapFactory.decodeStream(FileInputStream(file))
        view?.updateProfileImage(bitmap, dialog)
    }

}
