/*
 * Holds one education record. No property is annotated, so the JSON keys must match the property
 * names exactly. Only the time, its unit fields, the institution state and cityState accept null;
 * every other field is a non-null string.
 */
package com.lanvivik.appclicklas.network.bean

class UserCourse(val degreeLevel: String,
                 val degreeLevelId: String,
                 val statusId: String,
                 val status: String,
                 val time: String?,
                 val timeUnityId: String?,
                 val timeUnity: String?,
                 val startDate: String,
                 val endDate: String,
                 val institutionName: String,
                 val institutionState: String?,
                 val cityState: String?,
                 val courseId: String,
                 val sharpId: String,
                 val grade: String,
                 val courseName: String)
