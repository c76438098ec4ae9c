package it.evrinex.common_repository.domain.model

/** The buttons of an item: play, an extra play, go to a page, add to my list. */
sealed class ButtonActions {
    data class ButtonActionPlay(
        val action: String?,
        val pathId: String?,
        val label: String?,
        val labelKeepWatching: String?,
        val subtype: String?,
        var contextPathId: String?,
        val keepWatching: Boolean,
        val progress: Int
    ) : ButtonActions()

    data class ButtonActionExtraPlay(
        val pathId: String?,
        val action: String?,
        val label: String?,
        val subtype: String?,
        var contextPathId: String?
    ) : ButtonActions()

    data class ButtonActionGoto(
        val pathId: String?,
        val action: String?,
        val label: String?,
        val subtype: String?,
        val weblink: String?,
        val menuPathId: String?,
        val style: Style
    ) : ButtonActions()

    data class ButtonActionFavourite(
        val action: String?,
        val pathId: String?,
        val label: String?,
        val subtype: String?,
        val contentId: String?,
        var contextPathId: String?,
        val added: Boolean
    ) : ButtonActions()

    /** How a go-to button is drawn. */
    enum class Style { BUTTON, ICON }

    companion object {
        /** "icon" draws the button as an icon; anything else as a button. */
        fun parseToStyle(style: String?): Style = if (style.equals("icon", true)) Style.ICON else Style.BUTTON
    }
}
