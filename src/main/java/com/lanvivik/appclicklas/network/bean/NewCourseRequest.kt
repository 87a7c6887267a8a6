package com.lanvivik.appclicklas.network.bean

import com.lanvivik.appclicklas.model.FileBase64

/**
 * Starts empty and is filled by the spinners and the include screen; unset fields stay null.
 */
open class NewCourseRequest {
    /**
     * Every field stays null until something sets it, and open lets a subclass add more.
     */
    var degreeLevelId: String? = null
    var courseName: String? = null
    var courseId: String? = null
    var sharpId: String? = null
    var statusId: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var dateOriginFinal: String? = null
    var grade: String? = null
    var institutionName: String? = null
    /**
     * FileBase64 carries the certificate's Base64 text, MIME type, byte count and name.
     */
    var certificate: FileBase64? = null
}
