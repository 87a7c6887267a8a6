/*
 * Subclasses NewCourseRequest without adding members, so only its runtime type sets it apart.
 */
package com.lanvivik.appclicklas.network.bean

class EducationSecondary: NewCourseRequest()
