/*
 * Groups combobox options with an optional employee in one serializable object.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class PersonalDataResponse : Serializable {
    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var comboboxes: Comboboxes
    var employee: Employee? = null
}
