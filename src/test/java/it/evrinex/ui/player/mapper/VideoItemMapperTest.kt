/*
 * Checks how transformVideoItem turns a stored video document into the player's entity: its ad
 * address, its consent flag, its start time and its labels. video() reads the document, applies an
 * optional edit to the raw JsonObject, then turns it into a VideoItemResponse. config() reads the
 * app configuration in the same two steps, with a chosen baseUrl and "it" as the only allowed
 * region. map() calls the mapper with fixed defaults, and each test changes one of them at a time.
 */
package it.evrinex.ui.player.mapper

import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import it.evrinex.analytics.MetaDataType
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.Subtitle
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.services.utils.delegate.DfpUtilsImpl
import it.evrinex.user_services.domain.model.SeekItemLite
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import raianalytics.android.sdk.data.model.GeoLocalizationData

/** What the player makes of a video's document: its ad address, resume point and labels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class VideoItemMapperTest {
    /**
     * Used twice per document: first to parse it as a JsonObject a test can edit, then to convert
     * the edited tree to the typed response.
     */
    private val gson = Gson()

    /**
     * Clears the global Koin context after each test, so no test inherits one.
     */
    @After
    fun stop() = stopKoin()

    /**
     * The default edit changes nothing; a test passes one to remove or add a field before the
     * conversion.
     */
    private fun video(change: JsonObject.() -> Unit = {}) = gson.fromJson(
        gson.fromJson(File(BackendServer.data, "mobile/video/ilcommissario-ep1.json").readText(), JsonObject::class.java).apply(change),
        VideoItemResponse::class.java
    )

    /**
     * The ad and subtitle addresses the tests expect start with this baseUrl, so it is set here
     * rather than taken from the stored file.
     */
    private fun config(baseUrl: String = "http://localhost:18765/mobile") = gson.fromJson(
        gson.fromJson(File(BackendServer.data, "mobile/config.json").readText(), JsonObject::class.java).apply {
            addProperty("baseUrl", baseUrl)
            // Replaces the stored region list with "it" alone, so the consent-flag test depends
            // only on the country it passes.
            getAsJsonObject("geoservice").add("allowedRegions", gson.toJsonTree(listOf("it")))
        },
        RaiMobileConfigurator::class.java
    )

    /**
     * Defaults: no saved seek, consent "1" and an allowed country. The Triple's middle value
     * appears in the ad address as its consent parameter, and its last value drives the pnp flag.
     */
    private fun VideoItemResponse.map(
        seek: SeekItemLite? = null, consent: String = "1", country: String = " IT", config: RaiMobileConfigurator = config()
    ): PlayerMetaDataHelper.RaiMediaEntity = transformVideoItem(
        MetaDataType.TYPE_VOD, seek, Triple(true, "tc-string", consent), RuntimeEnvironment.getApplication(), config,
        GeoLocalizationData(country, "", "", "", ""), DfpUtilsImpl(), "7.1.3"
    )

    /**
     * Only the seconds and the total matter to these tests; the other fields are placeholders.
     */
    private fun seek(seconds: Double, total: Long) = SeekItemLite("", "", "", 0, "", seconds, total, 101, "")

    @Test
    fun theAdAddressNamesTheProgramAndBreaksOnlyWhenTheItemAllowsAds() {
        val address = video().map().dfpData!!
        assertTrue(address, address.startsWith("http://localhost:18765/mobile/adv/vmap.xml?site=dradelix_app_ondem_ilcommissario/video&vmap=pre,post"))
        // The duration, opt-in, consent string and platform all come from the stored document and
        // the arguments map() passes.
        assertTrue(address, address.contains("&dur=6&optin=1&consent=tc-string&plat=smartphone"))
        // adv holds only with noroll exactly false
        assertEquals("", video { remove("noroll") }.map().dfpData)
        // Either flag alone is enough to empty the address: the result is "", not null.
        assertEquals("", video { addProperty("adv", false) }.map().dfpData)
    }

    @Test
    fun theConsentFlagNeedsTheConsentAndAnAllowedCountryOutsideDevelopment() {
        assertTrue(video().map().dfpData!!.contains("&pnp=1&"))
        assertTrue(video().map(consent = "0").dfpData!!.contains("&pnp=0&"))
        assertTrue(video().map(country = "FR").dfpData!!.contains("&pnp=0&"))
        // With the country FR, the flag is 0 for the normal configuration but 1 when the baseUrl
        // is the development one, so the region check is skipped there.
        assertTrue(video().map(country = "FR", config = config("http://localhost:18765/dev/mobile")).dfpData!!.contains("&pnp=1&"))
    }

    @Test
    fun playbackResumesFromTheSavedSeekUnlessItIsNearTheEnd() {
        // A seek of 600 s out of 1200 resumes at 600 × 1000 = 600000 ms.
        assertEquals(600_000L, video().map(seek(600.0, 1200)).startTimeInMillis)
        // With 1195 of 1200 s watched, only 5 s remain, so playback restarts from 0.
        assertEquals(0L, video().map(seek(1195.0, 1200)).startTimeInMillis)
        assertEquals(0L, video().map().startTimeInMillis)
    }

    @Test
    fun labelsAndSubtitlesFallBackToWhatTheDocumentHolds() {
        // The document's relative subtitle path is joined to the configured baseUrl and labelled
        // "Italiano".
        val item = video { getAsJsonObject("video").addProperty("subtitles", "/subs/ep1.vtt") }.map()
        assertEquals(listOf(Subtitle("http://localhost:18765/mobile/subs/ep1.vtt", "Italiano")), item.subTitlesArray)
        // The name is built as "St <season> Ep <episode> - <episode title>".
        assertEquals("St 1 Ep 1 - La prima indagine", item.nameWithSeasonAndEpisode)
        assertEquals("Il commissario arriva in città.", item.description)
        // Without an episode title, the whole label is empty rather than partly built.
        assertEquals("", video { remove("episode_title") }.map().nameWithSeasonAndEpisode)
    }
}
