/*
 * Holds nullable identifying strings for the userInfo part of SocialWorkResponse;
 * onSwissmedicalList arrives as text, not a boolean.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class UserInfoSocialWork (val funId: String?,
                          val funName: String?,
                          val banda: String?,
                          val cuil: String?,
                          val onSwissmedicalList: String?) : Serializable
