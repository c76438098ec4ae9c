/*
 * Header text plus the three sections the fragment renders, one per field.
 */
package it.evrinex.ui.othermenu

data class AppRaiMobileUiState(
    val header: String,
    val dradeLixSound: SectionUiState.DradeLixSound,
    val raiNews: SectionUiState.RaiNews,
    val dradeLixYoyo: SectionUiState.DradeLixYoyo
)
