/*
 * Life insurance reply pairing plan data with one file record, both declared non-null.
 */
package com.lanvivik.appclicklas.network.bean

class LifeInsuranceResponse(val data: LifeInsuranceResponseData, val file: LifeInsuranceResponseFile)
