/*
 * Saves an HTTP response body into the public Downloads directory, then shows a Snackbar whose
 * action opens the saved file. saveFile first checks both storage permissions. If either is
 * missing, it only requests them with code 1010 and writes nothing, so the caller must call again
 * after the grant. With permission, it takes the extension from the response headers and streams
 * the body to a file named with the given prefix and a timestamp. The extension then decides which
 * Snackbar helper builds the open intent, and failures end in the error Snackbar rather than an
 * exception.
 */
package com.lanvivik.appclicklas.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import com.lanvivik.appclicklas.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Headers
import okhttp3.ResponseBody

object Download {

    /**
     * The final name is nameFile, then the dd-MM-yyyy-HHmmss stamp, then "." and the extension; a
     * prefix of "invoice" with a pdf body yields "invoice", the stamp, and ".pdf".
     */
    fun saveFile(pdf: ResponseBody, nameFile: String, activity: Activity, header: Headers, view: View) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // OkHttp header lookup ignores case and returns null when absent; the !! below turns
            // that null into an exception that the fallback catches.
            val contentDisposition = header["Content-Disposition"]
            val contentType = header["Content-Type"]
            var splitNameFile: String? = null
            try {
                // The extension is the text after the last dot following "filename", quotes
                // stripped; for filename="report.v2.pdf" this gives "pdf". Any failure falls back to
                // the subtype of Content-Type.
                val parts = contentDisposition!!.split("filename")
                splitNameFile = parts[1].split(".").drop(1).last().replace("\"", "")
            } catch (e: Exception) {
                // If Content-Disposition is missing or holds no dotted filename, the extension
                // becomes the Content-Type subtype, so "application/pdf" gives "pdf"; if both
                // fail, the error Snackbar shows but execution continues to the save.
                try {
                    val parts = contentType!!.split("/")
                    splitNameFile = parts[1]
                } catch (e: Exception) {
                    snackBarError(view)
                }
            }
            try {
                val name: String = nameFile + getDatetime() +"."+ splitNameFile
                // The file sits directly in the shared Downloads folder, and the per-second
                // timestamp keeps repeated downloads from colliding unless two land within the
                // same second.
                val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                try {
                    // Copies in 4096-byte chunks until read returns -1, writing only the count
                    // actually read so the last partial chunk adds no stale bytes.
                    val fileReader = ByteArray(4096)
                    inputStream = pdf.byteStream()
                    outputStream = FileOutputStream(file)
                    while (true) {
                        val read = inputStream.read(fileReader)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(fileReader, 0, read)
                    }
                    outputStream.flush()
                    // Matching is exact and case-sensitive, so "PNG" or "gif" take the generic
                    // path, which sets no MIME type.
                    val allowed : List<String> = listOf("png","jpeg","jpg")

                    if(allowed.contains(splitNameFile)){
                        snackBarImageWarning(activity,name,view)
                    }else{
                        snackBarWarning(activity,name,view)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    snackBarError(view)
                } finally {
                    if (inputStream != null) {
                        inputStream.close()
                    }
                    if (outputStream != null) {
                        outputStream.close()
                    }
                }
            } catch (e: Exception) {
                snackBarError(view)
            }
        } else {
            //pedir permisos
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    1010
            )
        }
    }

    /**
     * Formats the current time in the device's default locale and time zone.
     */
    private fun getDatetime(): String {
        val date = Date(System.currentTimeMillis())
        val sdf = SimpleDateFormat("dd-MM-yyyy-HHmmss")
        return sdf.format(date)
    }

    /**
     * Turns the written file into a content URI through the app's FileProvider authority so
     * another app can read it; the Open action launches ACTION_VIEW with a read grant, and if no
     * app handles it the exception is only logged.
     */
    private fun snackBarImageWarning(activity: Activity, fileName: String, view: View) {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        val uri = FileProvider.getUriForFile(activity!!, "com.lanvivik.appclicklas.fileprovider", file)

        val snack = Snackbar.make(view,R.string.download_success,Snackbar.LENGTH_LONG)
        snack.setAction(R.string.open) {
            val intentViewPdf = Intent(Intent.ACTION_VIEW)
            intentViewPdf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intentViewPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intentViewPdf.data = uri
            intentViewPdf.setDataAndType(uri, "image/*")
            try {
                activity.startActivity(intentViewPdf)
            }catch (ex:Exception){
                Log.e("ExceptionFile", ex.localizedMessage)
            }
        }

        snack.show()
    }

    /**
     * Matches the image variant except that only the URI is set, leaving the type to be resolved
     * through the content URI.
     */
    private fun snackBarWarning(activity: Activity, fileName: String, view: View) {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        val uri = FileProvider.getUriForFile(activity!!, "com.lanvivik.appclicklas.fileprovider", file)

        val snack = Snackbar.make(view,R.string.download_success,Snackbar.LENGTH_LONG)
        snack.setAction(R.string.open) {
            val intentViewPdf = Intent(Intent.ACTION_VIEW)
            intentViewPdf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intentViewPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intentViewPdf.data = uri
            try {
                activity.startActivity(intentViewPdf)
            }catch (ex:Exception){
                Log.e("ExceptionFile", ex.localizedMessage)
            }
        }

        snack.show()
    }


    /**
     * Shows the shared download-error message, reached from header parsing, the copy, and the
     * outer guard.
     */
    private fun snackBarError(view: View) {
        Snackbar.make(view, R.string.error_download, Snackbar.LENGTH_LONG).show()
    }

    private fun snackBarSuccess(view: View) {
        Snackbar.make(view, R.string.download_success, Snackbar.LENGTH_LONG).show()
    }

}
