/*
 * Groups user info, the selected work, the dependents list and an edit permission flag into one
 * Serializable reply.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class SocialWorkResponse(val userInfo: UserInfoSocialWork,
                         val selectedWork: SelectWork,
                         val dependents: ArrayList<Dependent>,
                         val canEdit: Boolean
) : Serializable
