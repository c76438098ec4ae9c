/*
 * Groups a nullable image, title and link; UserUpdateConf holds two of these.
 */
package it.evrinex.user.model.utility

data class QrCodeInfo(
    val image: String?,
    val title: String?,
    val link: String?
)
