package com.lanvivik.appclicklas.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.webkit.MimeTypeMap

import com.lanvivik.appclicklas.model.FileBase64

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Opens the file picker and the camera, and turns what they return into a FileBase64 for upload.
 * Results come back to the activity as request code 111 (picker, Uri in data.data) and 123
 * (camera, thumbnail Bitmap in the "data" extra).
 */
object FilesFunctions {

    /**
     * The activity tells the two results apart by these codes.
     */
    const val REQUEST_FILE = 111
    const val REQUEST_CAMERA = 123

    /**
     * Same name as BaseActivity.setPhotoName shows for a camera capture.
     */
    private const val CAMERA_FILE_NAME = "foto_de_camara.jpg"

    /**
     * type is a MIME type such as "image/png" or "application/pdf".
     */
    fun choeseFile(type: String, activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = type
        // `CATEGORY_OPENABLE` limits the choice to Uris that `openInputStream` can read.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, REQUEST_FILE)
    }

    /**
     * No EXTRA_OUTPUT, so the camera returns a thumbnail in the "data" extra.
     */
    fun openCamera(activity: Activity) {
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }

    /**
     * Reads the whole file behind the Uri. Null when it cannot be read.
     */
    fun createFileUpload(context: Context, uri: Uri): FileBase64? {
        return try {
            // The whole file is held in memory, and Base64 makes it about 4/3 larger (3 MB gives 4
            // MB of text). A null stream returns null.
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
            FileBase64(
                Base64.encodeToString(bytes, Base64.NO_WRAP),
                getType(context, uri),
                bytes.size.toLong(),
                getFileName(uri, context)
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The camera thumbnail as a JPEG file.
     */
    fun convertImageToFile(context: Context, bitmap: Bitmap): FileBase64? {
        val stream = ByteArrayOutputStream()
        // Quality 100 keeps the most detail, at the largest size.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
            return null
        }
        val bytes = stream.toByteArray()
        return FileBase64(
            Base64.encodeToString(bytes, Base64.NO_WRAP),
            "image/jpeg",
            bytes.size.toLong(),
            CAMERA_FILE_NAME
        )
    }

    /**
     * The display name of the file, else the last segment of the Uri, else "".
     */
    fun getFileName(uri: Uri?, context: Context): String {
        if (uri == null) {
            return ""
        }
        var name: String? = null
        // Only content Uris have a display name to query; other schemes use the last path segment.
        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) {
                            name = cursor.getString(index)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed query falls back to the last path segment.
                name = null
            }
        }
        return name ?: uri.lastPathSegment ?: ""
    }

    fun getFile(uri: Uri): File = File(uri.path!!)

    /**
     * The MIME type from the content resolver, else from the file extension.
     */
    private fun getType(context: Context, uri: Uri): String {
        context.contentResolver.getType(uri)?.let { return it }
        // Spaces are replaced because `getFileExtensionFromUrl` gives "" for a name with
        // characters it does not accept.
        val extension = MimeTypeMap.getFileExtensionFromUrl(getFileName(uri, context).replace(" ", "_"))
        // Lowercased to match the map's keys, e.g. "PDF" becomes "pdf". An unknown extension gives
        // `application/octet-stream`.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: "application/octet-stream"
    }
}
