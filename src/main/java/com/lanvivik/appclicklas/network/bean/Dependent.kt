/*
 * Serializable dependent summary in which every field, including selected, may be null.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class Dependent(val name: String?, val lastName: String?, val gParentesco: String?, val seqSharp: String?, val selected: Boolean?) : Serializable
