package it.evrinex.apiclient.model

/**
 * Image sizes that fit this screen, set at start-up from the configuration.
 */
data class ImgResolution(
    var landscape: String = "",
    var portrait: String = "",
    var landscapeXLarge: String = "",
    var icon: String = ""
)
