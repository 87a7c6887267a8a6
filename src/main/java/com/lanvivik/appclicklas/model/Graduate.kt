/*
 * Mutable record of one education entry; every field is a nullable String, so callers must handle
 * any of them being absent, ids included.
 */
package com.lanvivik.appclicklas.model

class Graduate(var levalGraduate: String?,
               var dateStart: String?,
               var dateFinish: String?,
               var college: String?,
               var sharp: String?,
               var avarage: String?,
               var areaGraduate : String?,
               var degreeLevelId : String?,
               var courseId : String?,
               var statusId : String? ) {
}
