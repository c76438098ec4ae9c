/*
 * Turns an incoming deep link URI into a DestinationPage for in-app navigation. getDestinationPage
 * drives the flow: getRootSegment matches the URI path against regexPatterns in list order, and
 * getDeeplinkInfo maps the winning pattern to a parent menu id and a destination id through
 * deeplinkDestinationsMap. Separately, getPathId derives the item path from the raw URI path,
 * either as a tipology index.json path or as a relativized path with the social segment removed.
 * The query string is passed through unchanged, and the only shared state is the immutable pattern
 * and destination tables.
 */
package it.evrinex.deeplink

import android.net.Uri
import it.evrinex.R
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.deeplink.models.DestinationPage
import it.evrinex.services.utils.extensions.checkIsJson
import java.util.regex.Pattern

object DeeplinkTool {

    /**
     * Each pattern is a regular expression matched against the whole URI path, and the same string
     * is its key in deeplinkDestinationsMap; ".*" matches any characters, slashes included.
     */
    private const val DEEPLINK_TO_PAIRING_WITH_PIN = "/associa/.*"
    private const val DEEPLINK_TO_PAIRING = "/associa"
    private const val DEEPLINK_TO_DIRETTA = "/dirette/.*"
    private const val DEEPLINK_TO_DIRETTA_FOGLIA = "/dirette/.*/.*"
    private const val DEEPLINK_TO_VIDEO = "/video/.*"
    private const val DEEPLINK_TO_SOCIAL_VIDEO = "/social/.*"
    private const val DEEPLINK_TO_DIRETTE = "/dirette"
    private const val DEEPLINK_TO_GUIDATV = "/guidatv"
    private const val DEEPLINK_TO_PROGRAMMI = "/programmi/.*"
    private const val DEEPLINK_TO_COLLEZIONI = "/collezioni/.*"
    private const val DEEPLINK_TO_GENERE = "/genere/.*"
    private const val DEEPLINK_TO_CATALOGO = "/catalogo/.*"
    private const val DEEPLINK_TO_RACCOLTA = "/raccolta/.*"
    private const val DEEPLINK_TO_DOWNLOAD = "/download"
    private const val DEEPLINK_TO_APP = "/index.html"
    private const val DEEPLINK_TO_TIPOLOGY_FILM = "/film"
    private const val DEEPLINK_TO_TIPOLOGY_FICTION = "/fiction"
    private const val DEEPLINK_TO_TIPOLOGY_ORIGINAL = "/original"
    private const val DEEPLINK_TO_TIPOLOGY_SERIETV = "/serietv"
    private const val DEEPLINK_TO_TIPOLOGY_DOCUMENTARI = "/documentari"
    private const val DEEPLINK_TO_TIPOLOGY_BAMBINI = "/bambini"
    private const val DEEPLINK_TO_TIPOLOGY_TEEN = "/teen"
    private const val DEEPLINK_TO_TIPOLOGY_LEARNING = "/learning"
    private const val DEEPLINK_TO_TIPOLOGY_PROGRAMMI = "/programmi"
    private const val DEEPLINK_TO_TIPOLOGY_SPORT = "/sport"
    private const val DEEPLINK_TO_TIPOLOGY_TECHERAI = "/techerai"
    private const val DEEPLINK_TO_TIPOLOGY_MUSICA_E_TEATRO = "/musica-e-teatro"

    private const val SOCIAL_PATTERN = "/social"

    /**
     * A replaceable 'value placeholder' for deeplink in Tipology.
     */
    private const val TIPOLOGY_PATH_ID_PARAM = "/[nome_tipologia]"

    /**
     * Tipology pattern for deeplink
     */
    private const val TIPOLOGY_PATH_ID_PATTERN = "/tipologia$TIPOLOGY_PATH_ID_PARAM/index.json"

    /**
     * Order decides the result because getRootSegment takes the first match.
     * DEEPLINK_TO_DIRETTA_FOGLIA comes before DEEPLINK_TO_DIRETTA, so "/dirette/a/b", which
     * matches both, maps to the two-segment entry, while "/dirette/a" matches only the second. A
     * pattern added here also needs an entry in deeplinkDestinationsMap, or it falls back to the
     * home default.
     */
    private val regexPatterns =
        listOf(
            DEEPLINK_TO_VIDEO,
            DEEPLINK_TO_SOCIAL_VIDEO,
            DEEPLINK_TO_DIRETTA_FOGLIA,
            DEEPLINK_TO_DIRETTA,
            DEEPLINK_TO_DIRETTE,
            DEEPLINK_TO_GUIDATV,
            DEEPLINK_TO_PROGRAMMI,
            DEEPLINK_TO_COLLEZIONI,
            DEEPLINK_TO_GENERE,
            DEEPLINK_TO_CATALOGO,
            DEEPLINK_TO_RACCOLTA,
            DEEPLINK_TO_DOWNLOAD,
            DEEPLINK_TO_APP,
            DEEPLINK_TO_TIPOLOGY_FILM,
            DEEPLINK_TO_TIPOLOGY_FICTION,
            DEEPLINK_TO_TIPOLOGY_ORIGINAL,
            DEEPLINK_TO_TIPOLOGY_SERIETV,
            DEEPLINK_TO_TIPOLOGY_DOCUMENTARI,
            DEEPLINK_TO_TIPOLOGY_BAMBINI,
            DEEPLINK_TO_TIPOLOGY_TEEN,
            DEEPLINK_TO_TIPOLOGY_LEARNING,
            DEEPLINK_TO_TIPOLOGY_PROGRAMMI,
            DEEPLINK_TO_TIPOLOGY_SPORT,
            DEEPLINK_TO_TIPOLOGY_TECHERAI,
            DEEPLINK_TO_TIPOLOGY_MUSICA_E_TEATRO,
            DEEPLINK_TO_PAIRING_WITH_PIN,
            DEEPLINK_TO_PAIRING
        )

    /**
     * Keys are the exact pattern strings returned by getRootSegment; first is the parent menu id
     * and second the destination id, and both are copied into DestinationPage. Pairing with and
     * without a PIN leads to the same destination.
     */
    private val deeplinkDestinationsMap: Map<String, Pair<Int, Int>> =
        mapOf(
            DEEPLINK_TO_APP to Pair(R.id.navigation_home, -1),
            DEEPLINK_TO_VIDEO to Pair(R.id.navigation_home, R.id.vodAppLinkFragment),
            DEEPLINK_TO_SOCIAL_VIDEO to Pair(R.id.navigation_home, R.id.vodAppLinkFragment),
            DEEPLINK_TO_DIRETTA_FOGLIA to Pair(R.id.navigation_home, R.id.palimpsestEventFragment),
            DEEPLINK_TO_DIRETTA to Pair(R.id.navigation_tv_guide, R.id.liveAppLinkFragment),
            DEEPLINK_TO_DIRETTE to Pair(R.id.navigation_tv_guide, R.id.onAirFragment),
            DEEPLINK_TO_GUIDATV to Pair(R.id.navigation_tv_guide, R.id.palimpsestFragment),
            DEEPLINK_TO_PROGRAMMI to Pair(R.id.navigation_home, R.id.programCardFragment),
            DEEPLINK_TO_COLLEZIONI to Pair(R.id.navigation_home, R.id.programCardFragment),
            DEEPLINK_TO_GENERE to Pair(R.id.navigation_home, R.id.raiAzPageFragment),
            DEEPLINK_TO_CATALOGO to Pair(R.id.navigation_home, R.id.raiAzPageFragment),
            DEEPLINK_TO_RACCOLTA to Pair(R.id.navigation_home, R.id.raiCollectionFragment),
            DEEPLINK_TO_DOWNLOAD to Pair(R.id.navigation_other_menu, R.id.myListFragment),
            DEEPLINK_TO_TIPOLOGY_FILM to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_FICTION to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_ORIGINAL to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_SERIETV to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_DOCUMENTARI to Pair(
                R.id.navigation_home,
                R.id.raiTypologyPageFragment
            ),
            DEEPLINK_TO_TIPOLOGY_BAMBINI to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_TEEN to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_LEARNING to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_PROGRAMMI to Pair(
                R.id.navigation_home,
                R.id.raiTypologyPageFragment
            ),
            DEEPLINK_TO_TIPOLOGY_SPORT to Pair(R.id.navigation_home, R.id.raiTypologyPageFragment),
            DEEPLINK_TO_TIPOLOGY_TECHERAI to Pair(
                R.id.navigation_home,
                R.id.raiTypologyPageFragment
            ),
            DEEPLINK_TO_TIPOLOGY_MUSICA_E_TEATRO to Pair(
                R.id.navigation_home,
                R.id.raiTypologyPageFragment
            ),
            DEEPLINK_TO_PAIRING_WITH_PIN to Pair(R.id.navigation_other_menu, R.id.pairingFragment),
            DEEPLINK_TO_PAIRING to Pair(R.id.navigation_other_menu, R.id.pairingFragment)
        )

    private fun getDeeplinkInfo(deeplinkType: String?): Pair<Int, Int> {
        // A null type, or the empty string from an unmatched path, misses the map and yields
        // navigation_home with -1, the same pair as DEEPLINK_TO_APP.
        return deeplinkDestinationsMap[deeplinkType] ?: Pair(R.id.navigation_home, -1)
    }

    /**
     * The item comes from the full raw path, not from the matched pattern: only an exact tipology
     * path such as "/film" takes the tipology branch, so "/film/x" goes to the else branch.
     */
    private fun getPathId(uriPath: String, baseUrl: String, baseUrlWithSlashes: String): String {
        return when (uriPath) {
            // TIPOLOGY
            DEEPLINK_TO_TIPOLOGY_DOCUMENTARI,
            DEEPLINK_TO_TIPOLOGY_SERIETV,
            DEEPLINK_TO_TIPOLOGY_ORIGINAL,
            DEEPLINK_TO_TIPOLOGY_LEARNING,
            DEEPLINK_TO_TIPOLOGY_PROGRAMMI,
            DEEPLINK_TO_TIPOLOGY_TECHERAI,
            DEEPLINK_TO_TIPOLOGY_FICTION,
            DEEPLINK_TO_TIPOLOGY_BAMBINI,
            DEEPLINK_TO_TIPOLOGY_FILM,
            DEEPLINK_TO_TIPOLOGY_TEEN,
            DEEPLINK_TO_TIPOLOGY_SPORT,
            DEEPLINK_TO_TIPOLOGY_MUSICA_E_TEATRO ->
                getTipologyDeeplink(uriPath, baseUrl, baseUrlWithSlashes)
            else -> uriPath.cleanForSocial().relativizeUrl(baseUrl, baseUrlWithSlashes)
                .checkIsJson()
        }
    }

    /**
     * Uses literal text replacement of every occurrence, so "/social/abc" becomes "/abc" before
     * relativizing; a path without the text is returned unchanged.
     */
    private fun String.cleanForSocial(): String =
        this.replace(SOCIAL_PATTERN, "")

    private fun getTipologyDeeplink(tipologyName: String?, baseUrl: String, baseUrlWithSlashes: String): String {
        // A null or blank name returns an empty string without relativizing; getPathId only passes
        // matched non-blank constants.
        return if (tipologyName.isNullOrBlank()) {
            ""
        } else {
            // Example: "/film" replaces the "/[nome_tipologia]" placeholder, leading slash
            // included, giving "/tipologia/film/index.json", which is then relativized.
            TIPOLOGY_PATH_ID_PATTERN.replace(
                oldValue = TIPOLOGY_PATH_ID_PARAM,
                newValue = tipologyName
            ).relativizeUrl(baseUrl, baseUrlWithSlashes)
        }
    }

    /**
     * Extracts the different info from `uri` to build a deep link object used in a
     * deep link based navigation action.
     * @param uri individual parts of the deep link
     * @return an object with the values extracted from `uri`. It handles possible missing parts.
     */
    fun getDestinationPage(uri: Uri?, baseUrl: String, baseUrlWithSlashes: String): DestinationPage {
        // The menu and destination come from the matched pattern, while the item is computed
        // independently from the raw path, so both read uri?.path.
        val type = getRootSegment(uri?.path)
        val deeplinkInfo = getDeeplinkInfo(type)
        val parentMenu = deeplinkInfo.first
        val destinationId = deeplinkInfo.second
        // A null URI or path gives an empty path here and the home fallback above.
        val item = getPathId(uri?.path ?: "", baseUrl, baseUrlWithSlashes)
        // A missing query becomes an empty string rather than null.
        val addParams = uri?.query ?: ""
        return DestinationPage(parentMenu, destinationId, item, addParams)
    }

    /**
     * Selects the first known pattern matching the URI path. For example, get "/dirette/.*" or
     * "/video/.*" if the path is "/dirette/abvbv" and "/video/ggkjkj" respectively.
     * @param input URI path
     * @return the matching pattern, or an empty string if none matches
     */
    private fun getRootSegment(input: String?) =
        if (input != null && input.isNotEmpty()) {
            // Matcher.matches requires the whole path to match, so "/dirette" does not match
            // "/dirette/.*" and falls through to DEEPLINK_TO_DIRETTE; each pattern is compiled
            // again on every call.
            regexPatterns.find { regex ->
                Pattern.compile(regex).matcher(input).matches()
            } ?: ""
        } else {
            ""
        }
}
