package com.brarira

/**
 * What the media session shows of the item: its title, program and image URL.
 */
data class MetaDataItem(
    val title: String?,
    val program: String?,
    val image: String?
)
