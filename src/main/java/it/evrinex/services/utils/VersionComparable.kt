/*
 * Wraps a version string normalized to digits and dots and orders versions part by part as
 * numbers. Equality is defined through compareTo, and hashCode normalizes the same way, so 1.0 and
 * 1 are equal and hash alike.
 */
package it.evrinex.services.utils

import android.text.TextUtils

class VersionComparable(versionComparable: String) : Comparable<VersionComparable> {

    val versionComparable: String

    init {
        // Empty input throws a plain Throwable, which a catch of Exception will not catch.
        if (TextUtils.isEmpty(versionComparable)) {
            throw Throwable("Version can not be null")
        }
        //Clean and validate
        this.versionComparable = versionComparable.replace("_", "").replace("[^0-9.]".toRegex(), "")
        if (!this.versionComparable.matches("[0-9]+(\\.[0-9]+)*".toRegex())) {
            throw IllegalArgumentException("Invalid version format")
        }
    }

    override fun compareTo(other: VersionComparable): Int {
        val thisParts = this.versionComparable.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val thatParts =
            other.versionComparable.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val numParts = Math.max(thisParts.size, thatParts.size)

        if (thisParts.isEmpty() || thatParts.isEmpty())
            return 0

        for (i in 0 until numParts) {
            val thisPart = if (i < thisParts.size) thisParts[i].toLong() else 0L
            val thatPart = if (i < thatParts.size) thatParts[i].toLong() else 0L

            val versionCompare = thisPart.compareTo(thatPart)
            if (versionCompare == -1 || versionCompare == 1) {
                return versionCompare
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null || javaClass != other.javaClass) {
            return false
        }

        return this.compareTo(other as VersionComparable) == 0
    }

    override fun hashCode(): Int {
        // Strips leading zeros and drops trailing empty parts, so 1.0 and 1 both hash as [1] and
        // 01.2 matches 1.2, keeping hashCode consistent with equals.
        return this.versionComparable.split(".").map { it.trimStart('0') }.dropLastWhile { it.isEmpty() }.hashCode()
    }
}
