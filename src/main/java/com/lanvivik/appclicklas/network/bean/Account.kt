/*
 * Holds one bank account as plain fields; only the bank and account-type fields can be reassigned
 * after construction.
 */
package com.lanvivik.appclicklas.network.bean

 class Account(val agency: String,
               val account: String,
               var bankId: String,
               var bankCod: String,
               var bank: String,
               val paymentType: String,
               var accountType: String,
               var accountTypeDesc: String,
               val cbu: String)
