/*
 * Immutable pair of a month id string and a month string.
 */
package com.lanvivik.appclicklas.model

class MonthModel(val monthId: String,val  month: String) {
}
