package it.evrinex.ui.specialsplash.uimodel

import java.io.Serializable

/** The special splash of an event: its texts and images, and the page it leads to. */
data class SpecialSplashEntity(
    val title: String,
    val description: String,
    val image: String,
    val logo: String,
    val pathId: String
) : Serializable
