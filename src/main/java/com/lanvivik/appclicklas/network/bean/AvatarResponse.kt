package com.lanvivik.appclicklas.network.bean

import java.util.Base64

/**
 * Holds a java.util.Base64 object, not an encoded string of image bytes.
 */
class AvatarResponse (val imageProfile: Base64) {

}
