/*
 * Wraps one FileResponse under the property file, as a Serializable object.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class FileIdResponse(
    val file: FileResponse
) : Serializable
