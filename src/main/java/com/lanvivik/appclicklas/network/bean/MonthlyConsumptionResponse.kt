/*
 * Consumption reply holding its record plus nullable enabled and visible flags.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class MonthlyConsumptionResponse(val consumption: MonthlyConsumption?, val enabled: Boolean?, val visible: Boolean?) : Serializable
