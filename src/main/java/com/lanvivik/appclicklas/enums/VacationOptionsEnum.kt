/*
 * Gives each vacation request option a numeric code, which currently equals its ordinal.
 */
package com.lanvivik.appclicklas.enums

enum class VacationOptionsEnum(val idOption: Int) {

    CREATE(0),
    CANCEL(1),
    CHANGE(2),
    AUTO_CREATE(3)
}
