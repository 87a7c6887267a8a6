/*
 * Models an employee's personal, contact, address and identity-document data as JSON-bound fields,
 * each mapped to its key by Gson's @SerializedName. All properties are nullable vars, so an
 * instance can start from the empty constructor and have its values set one by one before it is
 * serialized.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Employee(
    @SerializedName("DAP_NOME") var name: String?,
    @SerializedName("DAP_SOBRENOME") var lastName: String?,
    @SerializedName("DAP_SEGUNDO_NOME") var secondName: String?,
    @SerializedName("DAP_NOME_PAI") var fatherName: String?,
    @SerializedName("DAP_DATA_NASCIMENTO") var dateBirth: String?,
    @SerializedName("ESC_CODIGO") var maritalStatusCodeSpinner: String?,
    @SerializedName("GEN_ID") var genId: String?,
    @SerializedName("DAC_CELULAR") var phonePersonal: String?,
    @SerializedName("DAC_TELEFONE_FIXO") var phoneFixed: String?,
    @SerializedName("DAC_CELULAR_COMPANHIA") var phoneCompany: String?,
    @SerializedName("DAC_TELEFONE_INTERNO") var phoneInternal: String?,
    @SerializedName("DAC_EMAIL") var email: String?,
    @SerializedName("DAC_EMAIL_COMPANHIA") var emailCompany: String?,
    @SerializedName("EST_CODIGO") var statesCodeSpinner: String?,
    @SerializedName("TIE_CODIGO") var addressTypeCodeSpinner: String?,
    @SerializedName("DAE_CODIGO_POSTAL") var postalCode: String?,
    @SerializedName("DAE_CIDADE") var city: String?,
    @SerializedName("DAE_NOME") var street: String?,
    @SerializedName("DAE_NUMERO") var number: String?,
    @SerializedName("DAE_BAIRRO") var neighborhood: String?,
    @SerializedName("DAE_COMPLEMENTO") var complement: String?,
    @SerializedName("DAE_PISO") var piso: String?,
    @SerializedName("TDI_CODIGO") var tdiCode: String?,
    @SerializedName("DOC_DOCUMENTO_IDENTIDADE") var docIdentity: String?,
    @SerializedName("DOC_AUTORIDADE_EMISSORA") var docEmittingAurory: String?,
    @SerializedName("DOC_NUMERO_EMISSOR") var docNumberEmmiting: String?,
    @SerializedName("DOC_DATA_EMISSAO") var docDateEmmiting: String?,
    @SerializedName("DOC_DATA_VALIDADE") var docExpirationDate: String?,
    @SerializedName("DOC_LOCAL_EMISSAO") var docLocalEmitting: String?,
    @SerializedName("DOC_CATEGORIA") var docCategory: String?,
    @SerializedName("PAI_ID") var fatherId: String?

): Serializable {

    // Fills the 31 parameters in declaration order: secondName, fatherName, complement, piso,
    // docCategory and fatherId stay null, and every other field gets an empty string. Under Gson's
    // default settings, null fields are left out of the JSON output while empty strings are
    // written. Adding a property therefore means inserting an argument at the matching position.
    constructor() : this("", "", null, null, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, null, "", "", "", "", "", "", "", null, null)
}
