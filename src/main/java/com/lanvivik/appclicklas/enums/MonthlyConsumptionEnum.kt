/*
 * Lists two entries whose ids are strings, so they compare against text and not against numbers.
 */
package com.lanvivik.appclicklas.enums

enum class MonthlyConsumptionEnum(val id: String) {
    CRAFT_SOCIETY(id = "1"), CENCOSUD(id = "2")
}
