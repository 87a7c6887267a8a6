/*
 * Pairs four Presenter login choices with four Router methods that open the matching screen: SSO,
 * token, document and developer.
 */
package com.lanvivik.appclicklas.contract

interface LoginMenuContract {

    interface Router {
        fun openLoginSSO()

        fun openLoginWithToken()

        fun openLoginWithDocument()

        fun openLoginDeveloper()
    }

    interface Presenter {
        fun loginSSO()

        fun loginWithToken()

        fun loginWithDocument()

        fun loginDeveloper()
    }
}
