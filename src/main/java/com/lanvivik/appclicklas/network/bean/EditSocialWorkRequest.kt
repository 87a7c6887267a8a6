/*
 * Collects the data for a social work edit: a work selection, two optional base64 files, a date
 * and a dependent list, all as nullable vars so the object can start empty and be filled field by
 * field.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import com.lanvivik.appclicklas.model.FileBase64
import java.io.Serializable

class EditSocialWorkRequest(
    var workId: WorkRequest?,
    var form5File: FileBase64?,
    var formAltaFile: FileBase64?,
    var date: String?,
    var dependents: ArrayList<DependentRequest>?
) : Serializable {

    /**
     * Creates an all-null instance whose fields are set later through the var setters.
     */
    constructor() : this(null, null, null, null, null)

    class WorkRequest(

        @SerializedName("OBS_CODIGO") val obsCod: String?,
        @SerializedName("OBS_DESCRICAO") val obsDesc: String?,
        @SerializedName("PLA_CODIGO") val planCod: String?,
        @SerializedName("PLA_DESCRICAO") val planDesc: String?

    ) : Serializable

    class DependentRequest(

        val name: String?,
        val lastName: String?,
        val gParentesco: String?,
        val seqSharp: String?,
        val selected: Boolean?,
        val selectedOrg: Boolean?

    ) : Serializable
}
