/*
 * Bundles three serializable option lists, and reading any of them before it is set throws.
 */
package com.lanvivik.appclicklas.network.bean

import java.io.Serializable

class Comboboxes : Serializable {
    lateinit var addressType: List<AddressType>
    lateinit var maritalStatus: List<MaritalStatus>
    lateinit var states: List<States>
}
