/*
 * Holds a subtitle's URL and language as an immutable value.
 */
package it.evrinex.core

data class Subtitle (
    val url: String,
    val language: String
)
