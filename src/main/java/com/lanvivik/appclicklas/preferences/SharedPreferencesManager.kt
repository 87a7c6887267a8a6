/*
 * Stores the session cookie, username, user id and a profile picture in one private
 * SharedPreferences file. getPreferences binds the singleton to that file and returns it, so
 * callers chain getPreferences(activity) before each read or write. Until it has been called once,
 * writes do nothing and string reads return the text null. The picture is kept as Base64 text of a
 * PNG encoding.
 */
package com.lanvivik.appclicklas.preferences

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

object SharedPreferencesManager {

  private const val sharedPreferencesManagerKey = "sharedPreferencesManager"
  private const val cookieSessionKey = "sessioncookie"
  private const val usernameKey = "username"
  private const val userIdKey = "userId"
  private const val imageProfileKey = "imageProfileKey"

  private var sharedPreferences: SharedPreferences? =
    null

  fun getPreferences(activity: Activity): SharedPreferencesManager {
    // Uses the application context, so the same file is opened whatever activity is passed, and
    // the binding outlives that activity.
    sharedPreferences =
      activity.applicationContext.getSharedPreferences(
        sharedPreferencesManagerKey,
        Context.MODE_PRIVATE
      )
    return this
  }

  fun writeCookieSession(cookieSession: String) {
    val editor = sharedPreferences?.edit()
    editor?.putString(cookieSessionKey, cookieSession)?.apply()
  }

  fun readCookieSession(): String {
    return sharedPreferences?.getString(cookieSessionKey, "").toString()
  }

  fun writeUsername(username: String) {
    val editor = sharedPreferences?.edit()
    editor?.putString(usernameKey, username)?.apply()
  }

  fun readUsername(): String {
    return sharedPreferences?.getString(usernameKey, "").toString()
  }

  fun writeUserId(userId: String?) {
    val editor = sharedPreferences?.edit()
    // Passing null, as AppInterceptor does on a 401, removes the entry, after which readUserId
    // returns the empty default.
    editor?.putString(userIdKey, userId)?.apply()
  }

  fun readUserId(): String {
    return sharedPreferences?.getString(userIdKey, "").toString()
  }

  fun writeProfileImage(bmp: Bitmap?) {
    val editor = sharedPreferences?.edit()

    if (bmp != null) {
      editor?.putString(imageProfileKey, convertToString(bmp))
      editor?.apply()
    } else {
      // Here commit writes synchronously, while the other writes use asynchronous apply.
      editor?.remove(imageProfileKey)?.commit()
    }
  }

  fun readProfileImage(): Bitmap? {
    val image = sharedPreferences?.getString(imageProfileKey, "")
    return convertToBitmap(image)
  }

  /**
   * Reads the same key as readProfileImage, so both return the same picture.
   */
  fun readProfileBadgeImage(): Bitmap? {
    val image = sharedPreferences?.getString(imageProfileKey, "")
    return convertToBitmap(image)
  }

  private fun convertToString(bmp: Bitmap): String {
    val stream = ByteArrayOutputStream()
    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
    return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
  }

  private fun convertToBitmap(encodedString: String?): Bitmap? {
    try {
      val data = Base64.decode(encodedString, Base64.DEFAULT)
      return BitmapFactory.decodeByteArray(data, 0, data.size)
    } catch (e: Exception) {
      return null
    }
  }
}
