/*
 * Groups six option lists (degrees, institutes, time units, statuses, institute states and
 * courses) into one object.
 */
package com.lanvivik.appclicklas.network.bean

class InfoScreen(
    val degreeEducation:List<DegreeEducation>,
    val instituteEducation:List<InstituteEducation>,
    val unitTime:List<String>,
    val statusEducation:List<StatusEducation>,
    val instituteState:List<InstituteState>,
    val course:List<Course>
)
