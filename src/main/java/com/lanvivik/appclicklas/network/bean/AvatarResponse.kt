package com.lanvivik.appclicklas.network.bean

/**
 * Holds the profile image as the encoded text the server sends.
 */
class AvatarResponse (val imageProfile: String) {

}
