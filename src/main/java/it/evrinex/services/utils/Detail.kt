/*
 * Holds a single key constant for passing a value by name.
 */
package it.evrinex.services.utils

object Detail {
    const val SPECIAL_NAME_PARAM = "special_name"
}
