/*
 * Lists the sharing targets, including copy and a further option.
 */
package it.evrinex.ui.player.share

enum class SocialType {
    FACEBOOK,
    TWITTER,
    LINKEDIN,
    WHATSAPP,
    COPY,
    MORE
}
