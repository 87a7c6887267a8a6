/*
 * Request body carrying an optional consumption type number.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class MonthlyConsumptionRequest(val typeConsumption: Int?) : Serializable
