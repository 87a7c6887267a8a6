package com.lanvivik.appclicklas.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates travel as yyyy-MM-dd to and from the server and are shown as dd/MM/yyyy. Text that does
 * not parse gives "" (or Date(0) for convertStringToDate), never an exception.
 */
class ConvertDate {

    private val serverFormat = "yyyy-MM-dd"
    private val defaultFormat = "dd/MM/yyyy"
    private val serverDateTimeFormat = "yyyy-MM-dd HH:mm:ss"
    private val defaultDateTimeFormat = "dd/MM/yyyy HH:mm"

    /**
     * yyyy-MM-dd to dd/MM/yyyy. Only the first 10 characters are read, so a trailing time is
     * ignored.
     */
    fun serverToDefault(date: String?): String {
        // `take(10)` keeps only the yyyy-MM-dd part of a longer value; a null date gives "".
        val parsed = parse(date?.take(10), serverFormat) ?: return ""
        return format(parsed, defaultFormat)
    }

    /**
     * dd/MM/yyyy to yyyy-MM-dd.
     */
    fun defaultToServer(date: String): String {
        val parsed = parse(date, defaultFormat) ?: return ""
        return format(parsed, serverFormat)
    }

    /**
     * Parses yyyy-MM-dd; empty or invalid text gives Date(0).
     */
    fun convertStringToDate(date: String): Date = parse(date, serverFormat) ?: Date(0)

    fun convertDateToString(date: Date): String = format(date, serverFormat)

    fun getCurrentDate(): Date = Date()

    /**
     * Server date-time (yyyy-MM-dd HH:mm:ss) to dd/MM/yyyy HH:mm. A value without a time is
     * shown as a date only.
     */
    fun convertDateTimeTransport(date: String): String {
        // Accepts an ISO "T" between date and time. `take(19)` drops fractions or a zone after the
        // seconds.
        val parsed = parse(date.replace('T', ' ').take(19), serverDateTimeFormat)
            ?: return serverToDefault(date)
        return format(parsed, defaultDateTimeFormat)
    }

    private fun parse(date: String?, pattern: String): Date? {
        // The exact length check rejects short forms such as a one-digit day, which the parser
        // would otherwise accept.
        if (date.isNullOrEmpty() || date.length != pattern.length) {
            return null
        }
        // A new formatter on every call, since SimpleDateFormat is not thread-safe.
        val formatter = SimpleDateFormat(pattern, Locale.US)
        // Non-lenient, so a day 31 in a 30-day month fails instead of rolling into the next month.
        formatter.isLenient = false
        return try {
            formatter.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Locale.US keeps ASCII digits whatever the device locale.
     */
    private fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)
}
