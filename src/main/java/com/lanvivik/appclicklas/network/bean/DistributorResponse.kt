/*
 * Bundles the distributor list with an optional selected distributor and an optional file string.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class DistributorResponse(val distributors: ArrayList<Distributor>, val selected: Distributor?, val file: String?): Serializable
