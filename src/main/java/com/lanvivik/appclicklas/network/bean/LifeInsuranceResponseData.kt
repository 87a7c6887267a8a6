/*
 * Holds a plan code and a plan name; either may be null.
 */
package com.lanvivik.appclicklas.network.bean

class LifeInsuranceResponseData(val plan: String?, val namePlan: String?)
