package com.lanvivik.appclicklas.network.bean

import com.lanvivik.appclicklas.model.Institution

/**
 * The institutions of the info screen are the items of the institution search list.
 */
typealias InstituteEducation = Institution
