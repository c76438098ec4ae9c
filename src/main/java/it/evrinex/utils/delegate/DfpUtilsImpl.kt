/*
 * Builds the ad-request URL for the player. The IMA or Zenvotor path is chosen from the
 * configurator's current provider, and the live or on-demand path from the metadata type.
 * getDfpData is the entry point: it routes to getDfpIma or getDfpZenvotor, which check the active
 * flag and pick the live or VOD builder. IMA URLs come from mapper extensions on the advertising
 * config, while Zenvotor URLs fill a template's bracketed placeholders, first in commonParameters
 * and then per live or VOD. Cue strings are reformatted separately through getAllCues.
 */
package it.evrinex.utils.delegate

import android.content.Context
import android.util.Log

import it.evrinex.R
import it.evrinex.analytics.MetaDataType
import it.evrinex.apiclient.AAIDUtils
import it.evrinex.apiclient.DfpUtils
import it.evrinex.apiclient.urlEncoding
import it.evrinex.apiclient.model.logical.DfpInputData
import it.evrinex.apiclient.model.response.Dfp
import it.evrinex.apiclient.model.response.ProgramInfo
import it.evrinex.apiclient.model.response.RaiCommonConfiguratorInterface
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.player.mapper.getLiveAdvUrl
import it.evrinex.ui.player.mapper.getVodAdvUrl
import it.evrinex.utils.VersionUtils

import java.util.Date

/**
 * Members of VersionUtils and AAIDUtils are forwarded to fresh VersionUtilsImpl and AAIDUtilsImpl
 * instances created with this object.
 */
class DfpUtilsImpl() : DfpUtils, VersionUtils by VersionUtilsImpl(), AAIDUtils by AAIDUtilsImpl() {

    override fun getDfpData(
        configurator: RaiCommonConfiguratorInterface?,
        type: MetaDataType,
        inputData: DfpInputData
    ): String {
        // Any configurator that is not a RaiMobileConfigurator yields an empty string. A missing
        // or unknown provider falls to the else branch, so IMA is the default.
        return when {
            configurator !is RaiMobileConfigurator -> ""

            configurator.dfpAdvertising?.current_provider == "google" ->
                return getDfpIma(configurator, type, inputData)

            // The elvis operator binds tighter than ==, so a null provider compares as "" and does
            // not match "zenvotor".
            configurator.dfpAdvertising?.current_provider ?: "" == "zenvotor" ->
                return getDfpZenvotor(configurator, type, inputData)

            else -> return getDfpIma(configurator, type, inputData)
        }
    }

    override fun getDfpIma(
        configurator: RaiCommonConfiguratorInterface?,
        type: MetaDataType,
        inputData: DfpInputData
    ): String {
        // The cast throws ClassCastException for other configurator types, so direct callers must
        // pass a RaiMobileConfigurator.
        configurator as RaiMobileConfigurator
        // Only an explicit isActive == false disables ads; a null flag or a missing dfpAdvertising
        // still proceeds. Types other than live TV and VOD give an empty string.
        return if (configurator.dfpAdvertising?.isActive == false) "" else when (type) {
            MetaDataType.TYPE_LIVE_TV -> getDfpImaLive(configurator, inputData)
            MetaDataType.TYPE_VOD -> getDfpImaVod(configurator, inputData)
            else -> ""
        }
    }

    override fun getDfpZenvotor(
        configurator: RaiCommonConfiguratorInterface?,
        type: MetaDataType,
        inputData: DfpInputData
    ): String {
        configurator as RaiMobileConfigurator
        // This follows the same active-flag and type rules as getDfpIma, but dispatches to the
        // Zenvotor builders.
        return if (configurator.dfpAdvertising?.isActive == false) "" else when (type) {
            MetaDataType.TYPE_LIVE_TV -> getDfpZenvotorLive(configurator, inputData)
            MetaDataType.TYPE_VOD -> getDfpZenvotorVod(configurator, inputData)
            else -> ""
        }
    }

    /**
     * In questa funzione restituiamo l'url per l'adv per gli audio/video on demand.
     */
    override fun getDfpImaVod(
        configurator: RaiCommonConfiguratorInterface?,
        inputData: DfpInputData
    ): String {
        configurator as RaiMobileConfigurator
        var result = ""
        // If dfpAdvertising is null, or the mapper returns null, the result stays the empty
        // string.
        configurator.dfpAdvertising?.let {
            result = it.getVodAdvUrl(
                    inputData.advOptin,
                    inputData.dfp,
                    inputData.programInfo?.dfp,
                    inputData.durationString,
                    inputData.pathId,
                    inputData.advConsent,
                    inputData.context) ?: ""
        }
        return result
    }

    /**
     * In questa funzione restituiamo l'url per l'adv per le tv.
     */
    override fun getDfpImaLive(
        configurator: RaiCommonConfiguratorInterface?,
        inputData: DfpInputData
    ): String {
        configurator as RaiMobileConfigurator
        var result = ""
        // The live mapper receives a smaller argument set than the VOD one: there is no program
        // dfp and no duration.
        configurator.dfpAdvertising?.let {
            result = it.getLiveAdvUrl(inputData.dfp,
                    inputData.advOptin,
                    inputData.pathId,
                    inputData.advConsent,
                    inputData.context) ?: ""
        }
        return result
    }


    override fun getDfpZenvotorVod(
        configurator: RaiCommonConfiguratorInterface?,
        inputData: DfpInputData
    ): String {

        configurator as RaiMobileConfigurator
        var result = ""
        val storeUrl = getStoreUrl(configurator)

        // Program-level dfp data takes precedence over the input's own dfp, and it drives the site
        // key and the program fields. extractNadv, however, reads inputData.dfp only.
        val dfp = inputData.programInfo?.dfp ?: inputData.dfp

        // This produces, for example, mobileApp "app" with label "news" giving "app_ondem_news",
        // and a blank or missing label giving "servz_genrc_app".
        val siteKey = if (dfp?.label.isNullOrBlank()) {
            "servz_genrc_${configurator.dfpAdvertising?.adunitRoot?.mobileApp}"
        } else {
            val prefix = configurator.dfpAdvertising?.adunitRoot?.mobileApp
            "${prefix}_ondem_${dfp?.label}"
        }

        val clipUrl = configurator.dfpAdvertising?.advertisingUrl?.zenvoTorVODUrl
        val nadv =
            extractNadv(inputData.dfp, configurator)

        // A weblink is preferred. Otherwise the pathId is used with every ".json" turned into
        // ".html", for example "/a/b.json" becomes "/a/b.html". With neither available, the value
        // is empty.
        val descriptionUrl = inputData.weblink?.let {
            it.relativizeUrl(
                configurator.baseUrl.orEmpty(), configurator.baseUrlDoubleSlash.orEmpty()
            )
        } ?: if (inputData.pathId.isNotBlank()) inputData.pathId.replace(
            ".json",
            ".html"
        ) else ""

        // A null or blank template URL leaves the result empty, and no placeholders are filled.
        clipUrl?.let { url ->
            if (url.isNotBlank()) {
                // A duration of 125000 ms gives 125 seconds and 2 minutes; zero or negative
                // durations give -1 for both.
                val durationSec = if (inputData.durationMs > 0) inputData.durationMs / 1000 else -1
                val durationMin =
                    if (inputData.durationMs > 0) inputData.durationMs / 1000 / 60 else -1
                // commonParameters runs first, and only then are the VOD placeholders replaced.
                // "[site_key]/video" is replaced as a whole, so the "/video" segment becomes the
                // nadv code. "[vmap]" expands to text that still contains a literal "[allcues]",
                // which this method leaves unfilled.
                result = commonParameters(
                    configurator = configurator,
                    url = url,
                    dfp = dfp,
                    programInfo = inputData.programInfo,
                    optin = inputData.advConsent,
                    context = inputData.context,
                    consent = inputData.tcString,
                    versionName = inputData.versionName,
                    storeUrl = storeUrl,

                    ).replace("[site_key]/video", "$siteKey/${nadv.first}")
                    .replace("[vmap]", "pre,post,[allcues]")
                    .replace("[vodlive]", "vod").replace("[vod_duration_sec]", durationSec.toString())
                    .replace("[vod_duration_min]", durationMin.toString())
                    .replace("[description_url]", descriptionUrl.urlEncoding()).replace("[nadv]", nadv.second)

            }
        }
        // The final URL, empty when no template was found, is logged under the PLAYER_ADV tag.
        Log.i("PLAYER_ADV", "zenvotor -> $result")
        return result
    }

    override fun getDfpZenvotorLive(
        configurator: RaiCommonConfiguratorInterface?,
        inputData: DfpInputData
    ): String {
        configurator as RaiMobileConfigurator

        var result = ""
        val dfp = inputData.programInfo?.dfp ?: inputData.dfp
        val storeUrl = getStoreUrl(configurator)


        // This matches the VOD site key except for the "_lives_" infix.
        val siteKey = if (dfp?.label.isNullOrBlank()) {
            "servz_genrc_${configurator.dfpAdvertising?.adunitRoot?.mobileApp}"
        } else {
            val prefix = configurator.dfpAdvertising?.adunitRoot?.mobileApp
            "${prefix}_lives_${dfp?.label}"
        }


        val clipUrl = configurator.dfpAdvertising?.advertisingUrl?.zenvoTorLIVEUrl
        val nadv =
            extractNadv(inputData.dfp, configurator)
        val descriptionUrl = inputData.weblink?.let {
            it.relativizeUrl(
                configurator.baseUrl.orEmpty(), configurator.baseUrlDoubleSlash.orEmpty()
            )
        } ?: if (inputData.pathId.isNotBlank()) inputData.pathId.replace(
            ".json",
            ".html"
        ) else ""

        clipUrl?.let { url ->
            if (url.isNotBlank()) {
                // Live requests use the "pre" roll only. They set an empty seconds value and a
                // fixed minutes value of "-2", and blank "[nadv]" even when a nadv label exists.
                result = commonParameters(
                    configurator = configurator,
                    url = url,
                    dfp = dfp,
                    programInfo = inputData.programInfo,
                    optin = inputData.advConsent,
                    context = inputData.context,
                    consent = inputData.tcString,
                    versionName = inputData.versionName,
                    storeUrl = storeUrl,

                    ).replace("[site_key]/video", "$siteKey/${nadv.first}")
                    .replace("[vodlive]", "live")
                    .replace("[vmap]", "pre")
                    .replace("[vod_duration_sec]", "")
                    .replace("[vod_duration_min]", "-2")
                    .replace("[description_url]", descriptionUrl?.urlEncoding().orEmpty())
                    .replace("[nadv]", "")

            }
        }
        Log.i("PLAYER_ADV", "zenvotor -> $result")
        return result
    }

    override fun commonParameters(
        configurator: RaiCommonConfiguratorInterface?,
        url: String,
        dfp: Dfp?,
        programInfo: ProgramInfo?,
        optin: Boolean, consent: String, context: Context, versionName: String, storeUrl: String?
    ): String {
        configurator as RaiMobileConfigurator
        // The consent flag advConsent arrives here as optin and becomes "1" or "0". The tcString
        // is inserted separately as "[consent]".
        val privacyOption = if (optin) "1" else "0"
        val fwdNadvValue =
            configurator.dfpAdvertising?.zenvotor?.android?.fwd_nadv ?: "false"
        // The platform value is read from the tablet or phone ("sp") branch, selected by the
        // R.bool.isTablet resource.
        val plat = if (!context.resources.getBoolean(R.bool.isTablet)) {
            configurator.dfpAdvertising?.plat?.android?.sp
        } else {
            configurator.dfpAdvertising?.plat?.android?.tablet
        }
        // The size is expected as "WIDTHxHEIGHT", for example "640x480", which splits into the
        // width and height. When no size is configured, 640 and 480 are used.
        val adWidthHeight = configurator.dfpAdvertising?.size?.video?.split("x")

        // Each replace swaps every occurrence of its placeholder. Missing config values become
        // empty strings, except fwd_nadv, which defaults to "false". "[timestamp]" is the current
        // epoch time in milliseconds.
        return url.replace("[appName]", context.resources.getString(R.string.app_name))
            .replace("[produzione]", programInfo?.production.getFwdProductionValue())
            .replace("[playerWidth]", "${adWidthHeight?.get(0) ?: "640"}")
            .replace("[playerHeight]", "${adWidthHeight?.get(1) ?: "480"}")
            .replace("[partner]", "${configurator.dfpAdvertising?.zenvotor?.android?.omidpn ?: ""}")
            .replace("[devset]", "${configurator.dfpAdvertising?.zenvotor?.android?.ang_devset ?: ""}")
            .replace("[timestamp]", Date().time.toString())
            .replace("[optin]", privacyOption)
            .replace("[consent]", consent)
            .replace("[programma]", "${dfp?.escapedName ?: ""}")
            .replace(
                "[tipologia]", "${
                    dfp?.escapedTypology?.getOrNull(0)?.name ?: ""
                }"
            )
            .replace("[genere]", "${dfp?.escapedGenres?.getOrNull(0)?.name ?: ""}")
            .replace("[noadv_live]", fwdNadvValue)
            .replace("[ver]", versionName)
            .replace("[plat]", plat ?: "")
            .replace("[bundle]", "it.evrinex")
            .replace("[idType]", "${configurator.dfpAdvertising?.zenvotor?.android?.ifa_type ?: ""}")
            .replace(
                "[storeUrl]",
                "${storeUrl?.urlEncoding() ?: ""}"
            )
            .replace("[rdid]", getAAID())
            .replace("[test]", "video")
    }

    override fun getAllCues(adsTecnico: String?, provider: String?, allCuesTag: String?): String {

        // A null or unrecognised provider yields an empty string. IMA output includes the
        // query-parameter prefix, while Zenvotor output is a bare list.
        return when (provider) {
            "google" -> getAllCuesIma(adsTecnico, allCuesTag)
            "zenvotor" -> getAllCuesZenvotor(adsTecnico)

            else -> ""
        }
    }


    /**
     * AllCues arriva in adsTecnico con questo formato:
     * 00:00:00;00:00:49;00:11:38;00:21:59;01:39:26;01:44:47;01:48:59;<br>
     * Dobbiamo trasformarlo in questo formato:<br>
     * &allcues=00:00:00000,00:00:49000,00:11:38000,00:21:59000,01:39:26000,01:44:47000,01:48:59000
     */
    override fun getAllCuesIma(adsTecnico: String?, allCuesTag: String?): String {
        // With no cue data, only the prefix is returned: the given tag, or "&allcues=" when the
        // tag is null.
        if (adsTecnico.isNullOrEmpty()) {
            return allCuesTag ?: "&allcues="
        }

        var allcuesString = ""

        // The input must end with ';'. split then produces a trailing empty element, which
        // dropLast removes. For example, "00:00:00;00:00:49;" with a null tag becomes
        // "&allcues=00:00:00000,00:00:49000".
        val cues = (allCuesTag ?: "&allcues=") +
                adsTecnico.trim().split(";").dropLast(1).let {
                    // Every cue but the last gets "000" and a comma. The last is appended
                    // separately so that no trailing comma appears.
                    for (i in 0 until it.size - 1) {
                        allcuesString += "${it[i]}000,"
                    }
                    if (it.isNotEmpty()) {
                        allcuesString += "${it[it.size - 1]}000"
                    }
                    allcuesString
                }
        return cues
    }

    /**
     * AllCues arriva in adsTecnico con questo formato:
     * 0;0;49;698;5966;6287;6539;<br>
     * Dobbiamo trasformarlo in questo formato:<br>
     * 0s,0s,49s,698s,5966s,6287s,6539s
     */
    override fun getAllCuesZenvotor(adsTecnico: String?): String {
        // Null or empty input gives an empty string, with no prefix.
        if (adsTecnico.isNullOrEmpty()) {
            return ""
        }

        var allcuesString = ""

        // The same trailing-';' rule applies as in the IMA variant. For example, "0;0;49;" splits
        // to ["0","0","49",""], drops the last element, and becomes "0s,0s,49s".
        val cues = adsTecnico.trim().split(";").dropLast(1).let {
            for (i in 0 until it.size - 1) {
                allcuesString += "${it[i]}s,"
            }
            if (it.isNotEmpty()) {
                allcuesString += "${it[it.size - 1]}s"
            }
            allcuesString
        }
        return cues
    }

    private fun extractNadv(
        dfp: Dfp?,
        configurator: RaiMobileConfigurator?
    ): Pair<String, String> {
        // The native type selects a code from the nadv map. If the type is null or has no entry,
        // the "std" key is used instead. Missing values become "" in the returned pair.
        val nadvCode =
            dfp?.native?.type?.let { configurator?.dfpAdvertising?.nadv?.get(it) }
                ?: configurator?.dfpAdvertising?.nadv?.get("std")
        // The pair's first value replaces "video" in the site-key path, and its second fills
        // "[nadv]" in VOD URLs only.
        val nadvLabel = dfp?.native?.label ?: ""
        return Pair(nadvCode ?: "", nadvLabel)
    }

    private fun String?.getFwdProductionValue(): String {
        // Matching is case-insensitive, so "sony" returns "SONY". Any other or null production
        // value gives an empty string.
        return when (this?.toUpperCase() ?: "") {
            "SONY" -> "SONY"
            "FOX" -> "FOX"
            else -> ""
        }
    }

}
