/*
 * Combines the account list with the Banks lookup of banks and account types.
 */
package com.lanvivik.appclicklas.network.bean

class BankDataResponse(val accounts: List<Account>,
                        val banks: Banks)
