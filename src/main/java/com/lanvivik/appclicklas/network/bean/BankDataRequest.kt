/*
 * Bank account details plus an attached statement file, with every field nullable and mutable so a
 * caller can start empty and set only what it has; Gson writes the statement fields under
 * bracketed keys such as bankStatement[file].
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

class BankDataRequest(var bankCod: String?,
                      var bankId: String?,
                      var cbu: String?,
                      var agency: String?,
                      var account: String?,
                      var accountType: String?,
                      @SerializedName("bankStatement[file]")
                      var bankStatementFile: String?,
                      @SerializedName("bankStatement[type]")
                      var bankStatementType: String?,
                      @SerializedName("bankStatement[size]")
                      var bankStatementSize: Long?,
                      @SerializedName("bankStatement[name]")
                      var bankStatementName: String?) {

    /**
     * Starts with all ten fields null, to be filled in afterwards.
     */
    constructor(): this(null, null, null, null, null, null,
            null, null, null, null)

}
