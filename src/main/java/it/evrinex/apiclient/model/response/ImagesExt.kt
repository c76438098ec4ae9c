package it.evrinex.apiclient.model.response

/** A content's image in each format (null when it has none). */
val Images?.imgLandscape: String? get() = this?.landscape
val Images?.imgPortrait: String? get() = this?.portrait
val Images?.imgSquare: String? get() = this?.square
val Images?.imgLandscape43: String? get() = this?.landscape43
val Images?.imgPortrait43: String? get() = this?.portrait43
val Images?.imgPortraitLogo: String? get() = this?.portraitLogo
val Images?.imgLandscapeLogo: String? get() = this?.landscapeLogo
