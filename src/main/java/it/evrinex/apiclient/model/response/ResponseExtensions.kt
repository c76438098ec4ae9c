package it.evrinex.apiclient.model.response

/**
 * Makes a path of the configuration absolute: a path that starts with "//" gets
 * [baseUrlDoubleSlash]'s scheme, one that starts with "/" is put after [baseUrl]; a full address
 * stays as it is.
 */
fun String.relativizeUrl(baseUrl: String?, baseUrlDoubleSlash: String?): String = when {
    startsWith("http://") || startsWith("https://") -> this
    startsWith("//") -> baseUrlDoubleSlash.orEmpty().trimEnd('/') + "//" + trimStart('/')
    else -> baseUrl.orEmpty().trimEnd('/') + "/" + trimStart('/')
}

/** As [relativizeUrl], for an address that may be missing (null stays null). */
@JvmName("relativizeNullableUrl")
fun String?.relativizeUrl(baseUrl: String?, baseUrlDoubleSlash: String?): String? = this?.relativizeUrl(baseUrl, baseUrlDoubleSlash)

/**
 * The user agent sent to the media services: the default one followed by the device kind, app
 * version, connection, display, DRM security level and model.
 */
fun composeUserAgent(
    defaultUserAgent: String,
    device: String,
    appVersion: String,
    isWifi: Boolean,
    displayFormat: String,
    securityLevel: String,
    model: String
): String = "$defaultUserAgent $device/$appVersion (${if (isWifi) "wifi" else "mobile"}; $displayFormat; $securityLevel; $model)"

/** An image address at the resolution the image service names "-x-" (its original size). */
fun String.resize(): String = replace("[RESOLUTION]", "-x-")

/** As [resize], for an image that may be missing (null stays null). */
@JvmName("resizeNullable")
fun String?.resize(): String? = this?.resize()

/** The content's landscape image ("" for none). */
fun getImgLandscape(images: Images?): String = images?.landscape.orEmpty()

/** The content's portrait image ("" for none). */
fun getImgPortrait(images: Images?): String = images?.portrait.orEmpty()

/** The content's portrait image with its logo, else the plain one ("" for none). */
fun getImgPortraitLogo(images: Images?): String = images?.portraitLogo ?: images?.portrait.orEmpty()

/** The program's typology: its own, else the first of its list. */
fun ProgramInfo.getTypology(): String? = typology ?: typologies?.firstOrNull()?.name

/** The vision factor of a typology from the configuration's table (its "default" entry otherwise). */
fun getVideoFactor(videoFactor: Map<String, Double>, typology: String?, typologies: List<Typology>?): Double? =
    videoFactor[typology] ?: typologies?.firstNotNullOfOrNull { videoFactor[it.name] } ?: videoFactor["default"]

@JvmName("imagesLandscape")
fun Images?.getImgLandscape(): String = getImgLandscape(this)

/** The content's landscape image with its logo, else the plain one ("" for none). */
fun Images?.getImgLandscapeLogo(): String = this?.landscapeLogo ?: this?.landscape.orEmpty()

/** The first genre's name ("" for none). */
fun List<Genre>?.getFirstGenre(): String = this?.firstOrNull()?.name.orEmpty()

/** The first sub-genre's name ("" for none). */
fun List<Genre>?.getFirstSubGenre(): String = this?.firstOrNull()?.name.orEmpty()
