/*
 * Mutable record of a file's content string, type, size and name.
 */
package com.lanvivik.appclicklas.model

class FileBase64(var file: String, var type: String, var size: Long, var name: String) {
}
