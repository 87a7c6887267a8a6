/*
 * Carries an employee's personal, contact and address changes, three Base64 proof files and a list
 * of validation types, with each property tied by Gson's SerializedName to the uppercase key it
 * uses in JSON.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName
import com.lanvivik.appclicklas.model.FileBase64
import java.io.Serializable

class EmployeeRequest(
    @SerializedName("ESC_CODIGO") var maritalStatusCode: String?,
    @SerializedName("DAP_NOME") var name: String?,
    @SerializedName("DAP_SOBRENOME") var lastName : String?,
    @SerializedName("DAC_TELEFONE_FIXO") var phone: String?,
    @SerializedName("DAC_CELULAR_COMPANHIA") var phoneCompany: String?,
    @SerializedName("DAC_TELEFONE_INTERNO") var phoneInternal: String?,
    @SerializedName("DAC_EMAIL") var email: String?,
    @SerializedName("TIE_CODIGO") var addressTypeCode: String?,
    @SerializedName("DAE_NOME") var street: String?,
    @SerializedName("DAE_NUMERO") var number: String?,
    @SerializedName("DAE_BAIRRO") var neighborhood: String?,
    @SerializedName("DAE_COMPLEMENTO") var complement: String?,
    @SerializedName("DAE_CODIGO_POSTAL") var postalCode: String?,
    @SerializedName("DAE_CIDADE") var city: String?,
    @SerializedName("EST_CODIGO") var statesCode: String?,
    @SerializedName("DAP_DATA_NASCIMENTO") var dateBirth: String?,
    @SerializedName("COMPROVANTE_ESTADO_CIVIL") var maritalStatusFile: FileBase64?,
    @SerializedName("COMPROVANTE_ENDERECO") var addressFile: FileBase64?,
    @SerializedName("COMPROVANTE_DNI") var dniFile: FileBase64?,
    @SerializedName("TIPO_VALIDACOES") var validationType: List<String>?

): Serializable

{
    // The empty constructor passes null for all twenty parameters in declaration order, so an
    // instance can start blank and be filled field by field through the var setters; adding or
    // removing a parameter means changing this null count to match.
    constructor():this(null,null,null,null,null,null,null,null,null,null,null,
        null,null,null,null,null,
        null,null,null,null)

}
