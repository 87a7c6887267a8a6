/*
 * Immutable holder of a single institution name, with no other fields.
 */
package com.lanvivik.appclicklas.model

class Institution(val name: String) {
}
