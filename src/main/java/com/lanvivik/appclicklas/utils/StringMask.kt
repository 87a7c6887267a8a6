package com.lanvivik.appclicklas.utils

/**
 * The one masking rule of the app: each '#' of the mask takes the next digit of the value, any
 * other mask character is copied as it is, and the result stops where the digits run out.
 * For example "1145678901" with "### ###-####" gives "114 567-8901".
 */
object StringMask {

    fun mask(value: String, mask: String): String {
        // Every non-digit is dropped, including separators already in the text, so masking masked
        // text gives the same result.
        val digits = value.filter { it.isDigit() }
        val result = StringBuilder()
        var index = 0
        for (char in mask) {
            // This stops before a literal as well, so "114" stays "114", not "114 ". Otherwise
            // deleting a digit would leave a separator that came straight back.
            if (index >= digits.length) {
                break
            }
            if (char == '#') {
                result.append(digits[index])
                index++
            } else {
                result.append(char)
            }
        }
        return result.toString()
    }
}
