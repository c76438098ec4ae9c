/*
 * Converts a nullable byte count to whole megabytes, truncating, so 5,242,880 gives 5 and
 * 1,048,575 gives 0; null gives -1.
 */
package it.evrinex.services.utils

fun Long?.convertToMb(): Int {
    return this?.div(1024)?.div(1024)?.toInt() ?: -1
}
