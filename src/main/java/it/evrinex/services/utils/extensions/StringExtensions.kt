/*
 * String helpers for boolean parsing, concatenation, JSON path normalisation, birth-year
 * extraction and parsing of program page URLs. The program-path functions build on
 * isNotValidProgramPath, which returns true when the whole string matches the program URL pattern,
 * and return their fallback value otherwise. getSetSelected depends on getBlockSelected, which
 * depends on the program name taken after "programmi/".
 */
package it.evrinex.services.utils.extensions

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val BACKLASH_DELIMITER = "/"
private const val PROGRAM_PATH_REGEX_PATTERN = "https://www.dradelix.it/programmi/.*/.*"
private const val PROGRAM_PATH_BEFORE = "/programmi"
private const val PROGRAM_PATH_AFTER = "programmi/"

/**
 * Gives true only for "true" in any letter case; every other string gives false.
 */
fun String.asBoolean() = try {
    this.toBoolean()
} catch (e: java.lang.Exception) {
    false
}

/**
 * Gives an empty string when first is null; otherwise gives the receiver followed by first.
 */
fun String?.concatOrEmpty(first: String?): String {
    return if (first == null) "" else "$this$first"
}

/**
 * Example: "a/b.html" becomes "a/b.json", and "a/b/" becomes "a/b/.json" and then "a/b.json". An
 * empty string stays empty, and ".JSON" is kept because the check ignores case.
 */
fun String.checkIsJson(): String {
    return this.replace(".html", ".json")
        .let {
            if (it.isEmpty()) "" else if (!it.endsWith(
                    ".json",
                    true
                )
            ) "$it.json" else it
        }.replace("$BACKLASH_DELIMITER.json", ".json")
}

/**
 * Example with the default pattern: "1990-05-12" gives 1990. A failed parse is logged and gives 0.
 */
fun String.extractBirthYearFromBirthdateString(pattern: String = "yyyy-MM-dd"): Int {
    return try {
        val formatter = SimpleDateFormat(
            pattern,
            Locale.getDefault()
        )
        val calendar = Calendar.getInstance()

        formatter.parse(this)?.let {
            calendar.time = it
            calendar.get(Calendar.YEAR)
        } ?: 0
    } catch (e: Exception) {
        Log.e("exception", "$e")
        0
    }
}

/**
 * Uses a full match, so a string with extra text before or after the pattern gives false.
 */
fun String.isNotValidProgramPath(): Boolean {
    val regex = PROGRAM_PATH_REGEX_PATTERN.toRegex()
    return regex.matches(this)
}

fun String.getValidProgramPath(): String {
    var correctPath = this
    if (isNotValidProgramPath()) {
        // Example: "<host>/programmi/show/blk/set.json" gives the program name "show" and the path
        // "<host>/programmi/show.json".
        val programName = this.substringAfter(PROGRAM_PATH_AFTER).substringBefore(BACKLASH_DELIMITER)
        correctPath = this.substringBefore(PROGRAM_PATH_BEFORE) + PROGRAM_PATH_BEFORE + BACKLASH_DELIMITER + programName + ".json"
    }
    return correctPath
}

fun String.getBlockSelected(): String {
    return if (isNotValidProgramPath()) {
        val programName = this.substringAfter(PROGRAM_PATH_AFTER).substringBefore(BACKLASH_DELIMITER)
        // For "<host>/programmi/show/blk/set.json", takes the segment after "show/" and gives
        // "blk". For ".../show/blk.json", ".json" is removed and the result is also "blk".
        this.substringAfter("$programName$BACKLASH_DELIMITER").substringBefore(BACKLASH_DELIMITER).replace(".json", "")
    } else ""
}

fun String.getSetSelected(): String {
    return if (isNotValidProgramPath()) {
        // Takes everything after the block name and a slash, minus ".json", so the example path
        // gives "set".
        this.substringAfter("${this.getBlockSelected()}$BACKLASH_DELIMITER").replace(".json", "")
    } else ""
}
