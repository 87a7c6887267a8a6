/*
 * Pairs one InfoScreen with a list of UserCourse entries in a single response.
 */
package com.lanvivik.appclicklas.network.bean

class CoursesResponse(val infoScreen: InfoScreen, val userCourses: List<UserCourse>)
