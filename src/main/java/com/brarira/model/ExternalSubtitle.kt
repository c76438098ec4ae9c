/*
 * Describes a subtitle fetched from a URL, with its id and label.
 */
package com.brarira.model

data class ExternalSubtitle(
    val id: String,
    val label: String,
    val url: String
)
