/*
 * One meal entry built from the FUN_ID, BNR_DATA_HORA, BNR_MENU, BNR_DESCRICAO and BNR_PRECO JSON
 * keys.
 */
package com.lanvivik.appclicklas.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Meal(@SerializedName("FUN_ID")
                    val id: String,
                    @SerializedName("BNR_DATA_HORA")
                    val date: String,
                    @SerializedName("BNR_MENU")
                    val menu: String,
                    @SerializedName("BNR_DESCRICAO")
                    val description: String,
                    @SerializedName("BNR_PRECO")
                    val price: String) : Serializable
