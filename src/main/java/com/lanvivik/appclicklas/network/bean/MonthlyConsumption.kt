/*
 * Monthly consumption record whose property names match the JSON keys directly, since none has
 * @SerializedName; every property is a nullable string.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class MonthlyConsumption(val CSM_DATA: String?, val CSM_ID: String?,
                                  val FUN_ID: String?,
                                  val TCM_ID: String?) : Serializable
