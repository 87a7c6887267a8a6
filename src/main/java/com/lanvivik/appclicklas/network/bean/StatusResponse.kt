/*
 * Holds a single processed flag, declared var so it can be changed.
 */
package com.lanvivik.appclicklas.network.bean

class StatusResponse(
        var processed: Boolean
)
