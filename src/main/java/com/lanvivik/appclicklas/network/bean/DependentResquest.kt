/*
 * Request body for a dependent, with mutable nullable text fields, spinner codes and four
 * FileBase64 attachments. Gson renames the five Spinner-suffixed properties to plain JSON keys.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import com.lanvivik.appclicklas.model.FileBase64

import java.io.Serializable

/**
 * oldParentship is serialized as parentship_antigo next to parentship, so both the previous and
 * the chosen relationship codes go out together.
 */
class DependentResquest(
    var name: String?,
    var lastname: String?,
    var birth: String?,
    var birthLocation: String?,
    var mainDocument: String?,
    var otherDocument: String?,
    var zzdepId: String?,
    @SerializedName("parentship_antigo")
    var oldParentship: String?,
    @SerializedName("parentship")
    var parentshipCodeSpinner: String?,
    @SerializedName("gender")
    var genderCodeSpinner: String?,
    @SerializedName("birthCountry")
    var birthCountryCodeSpinner: String?,
    @SerializedName("maritalStatus")
    var maritalStatusCodeSpinner: String?,
    @SerializedName("nationality")
    var nationalityCodeSpinner: String?,
    var evidence: FileBase64?,
    var bornCertificate: FileBase64?,
    var marriageCertificate: FileBase64?,
    var familyDoc: FileBase64?
) : Serializable {

    /**
     * Passes null for all 17 parameters, which lets callers create an empty instance and assign
     * the var fields afterwards.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
}
