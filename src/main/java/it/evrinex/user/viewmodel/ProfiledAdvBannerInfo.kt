/*
 * Banner state: hidden with empty text unless set otherwise.
 */
package it.evrinex.user.viewmodel

data class ProfiledAdvBannerInfo(
        val show: Boolean = false,
        val message: String = ""
)
