/*
 * Request body whose single field Gson writes under the INSTITUTION_NAME key.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

class InstitutionRequest(@SerializedName("INSTITUTION_NAME") val institutionName: String)
