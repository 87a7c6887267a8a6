/*
 * Returns the dependents with their option lists plus one User; marital status, parentship level
 * and gender all reuse the Gender type.
 */
package com.lanvivik.appclicklas.network.bean

class DependentsResponse(
    val dependents: List<Dependents>,
    val maritalStatus: List<Gender>,
    val countries: List<Country>,
    val parentshipLevel: List<Gender>,
    val gender: List<Gender>,
    val user: User
)
