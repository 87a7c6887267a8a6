/*
 * Mutable record of one family member; both id fields may be null.
 */
package com.lanvivik.appclicklas.model

class FamilyMember (
                    var name: String,
                    var kinship: String,
                    var date: String,
                    var parentshipId: String?,
                    var zzdepId: String?){

}
