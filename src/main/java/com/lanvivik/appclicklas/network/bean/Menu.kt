/*
 * Menu node that nests child menus recursively through subMenus.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class Menu(val id: Int?, val name: String?, val subMenus: List<Menu>?, val key: String?) : Serializable
