/*
 * Describes a menu entry whose subMenus hold entries of the same type, forming a tree of any
 * depth.
 */
package com.lanvivik.appclicklas.network.bean

class SubMenus(
        val name: String,
        val href: String,
        val subMenus: List<SubMenus>,
        val backgroundColor: String?,
        val icon: String?,
        val target: String,
        val order: String?,
        val description: String
)
