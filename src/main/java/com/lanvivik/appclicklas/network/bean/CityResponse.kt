/*
 * Holds a single city string, which stays reassignable after construction.
 */
package com.lanvivik.appclicklas.network.bean

class CityResponse(var city: String)
