/*
 * Checks the camera permission and the external storage read and write permissions, and asks the
 * system for whichever are missing. If any are missing, they go out in a single request with code
 * 1 and checkPermission returns false, so the caller learns the outcome only through the
 * activity's permission result callback for that code. If all three are granted it returns true.
 */
package com.lanvivik.appclicklas.permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.util.ArrayList

object Permissions {

    private const val REQUEST_PERMISSIONS_CODE = 1

    fun checkPermission(activity: Activity): Boolean {

        val cameraPermissions =
            ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)

        val writePermissions =
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        val readPermissions =
            ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)

        val listPermissionsNeeded = arrayListOf<String>()

        if (cameraPermissions != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }

        if (writePermissions != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (readPermissions != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Example: with only the camera granted, the array holds the write and read storage
        // permissions, and one dialog covers both.
        return if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_PERMISSIONS_CODE
            )

            false
        } else {
            // All permissions are granted
            onRequestPermission(
                REQUEST_PERMISSIONS_CODE,
                listPermissionsNeeded,
                activity
            )

            // The list is empty on this branch, so the onRequestPermission call just before this
            // issues no requests.
            true
        }
    }

    private fun onRequestPermission(
        requestCode: Int,
        listPermissionsNeeded: ArrayList<String>,
        activity: Activity
    ) {

        // Issues a separate request for each entry, all with the same request code.
        for (i in listPermissionsNeeded.indices) {

            ActivityCompat.requestPermissions(
                activity,
                arrayOf(listPermissionsNeeded[i]),
                requestCode
            )
        }
    }
}
