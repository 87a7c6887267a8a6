/*
 * Holds the banks list and the accTypes list side by side.
 */
package com.lanvivik.appclicklas.network.bean

class Banks(val banks: List<Bank>, val accTypes: List<AccType>)
