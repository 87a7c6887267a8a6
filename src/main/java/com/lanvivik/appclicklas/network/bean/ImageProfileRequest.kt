/*
 * Carries a file as text, with its type, size and name, all nullable.
 */
package com.lanvivik.appclicklas.network.bean

class ImageProfileRequest(val file: String?, val type: String?, val size: Long?, val name: String?)
