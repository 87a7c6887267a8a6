/*
 * Carries identity-document fields as nullable Strings, so any value missing from the source stays
 * null; without Gson names, keys match the property names.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class DocumentResponse(

    val documentTypeId: String?,
    val documentType: String?,
    val documentNumber: String?,
    val category: String?,
    val issuingEstablishment: String?,
    val issuingDate: String?,
    val issuingLocation: String?,
    val expireDate: String?

): Serializable
