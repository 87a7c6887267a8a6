/*
 * A fixed course update body. It has the fields of NewCourseRequest except dateOriginFinal, each
 * one nullable and set only through the constructor.
 */
package com.lanvivik.appclicklas.network.bean

import com.lanvivik.appclicklas.model.FileBase64

class UpdateCourseRequest(val sharpId: String?,
                          val startDate: String?,
                          val endDate: String?,
                          val grade: String?,
                          val degreeLevelId: String?,
                          val institutionName: String?,
                          val courseName: String?,
                          val courseId: String?,
                          val statusId: String?,
                          val certificate: FileBase64?)
