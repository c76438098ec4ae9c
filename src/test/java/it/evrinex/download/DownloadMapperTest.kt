/*
 * Turns a video document from the backend's data folder into a download item, then checks its
 * title, type, durations and geo protection. video parses the JSON into a tree, lets a test edit
 * that tree, then maps it to a VideoItemResponse. item calls the mapper with fixed arguments apart
 * from the licence, the geo switch and whether the user is in Italy.
 */
package it.evrinex.download

import android.app.Application
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.download.mapper.toRaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What a download keeps of a video: its kind and title by the program's layout, its protection and the user's place. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadMapperTest {
    private val gson = Gson()

    /**
     * Parsing in two steps lets a test change single fields of the stored document without needing
     * another fixture file.
     */
    private fun video(change: JsonObject.() -> Unit = {}) = gson.fromJson(
        gson.fromJson(File(BackendServer.data, "mobile/video/ilcommissario-ep1.json").readText(), JsonObject::class.java).apply(change),
        VideoItemResponse::class.java
    )

    /**
     * Defaults are no licence, geo checks switched on and a user outside Italy.
     */
    private fun VideoItemResponse.item(licence: String = "", geoActive: Boolean = true, inItaly: Boolean = false) =
        toRaiDownloadItem("101", "http://media/ep1.m3u8", licence, "", geoActive, inItaly, id!!, null, "http://base", "http:")

    @Test
    fun aSingleProgramKeepsItsNameAndASeriesItsEpisodeTitle() {
        val episode = video().item()
        // The fixture has a series layout, so the title is the episode's own and the type is
        // MULTI. The player duration is 6 seconds and the minutes field is the string "0".
        assertEquals(listOf("La prima indagine", RaiDownloadType.MULTI, 6L, "0"), listOf(episode.title, episode.type, episode.durationPlayerInSec, episode.durationMin))
        // A single layout puts the program name in front of the episode title and gives the type
        // SINGLE.
        val single = video { getAsJsonObject("program_info").addProperty("layout", "single") }.item()
        assertEquals(listOf("Il Commissario - La prima indagine", RaiDownloadType.SINGLE), listOf(single.title, single.type))
    }

    @Test
    fun protectionFollowsTheLicenceAndTheUsersPlace() {
        // A licence URL makes the item DRM-protected, while geo protection stays off because the
        // document has no geoprotection right.
        assertEquals(listOf(false, true), video().item(licence = "http://licence").run { listOf(isGeoProtectionActive, isDrm) })
        val geoProtected = video { getAsJsonObject("rights_management").getAsJsonObject("rights").add("geoprotection", JsonObject().apply { addProperty("italy", true) }) }
        // Geo protection holds only when the document restricts to Italy, geo checks are on and
        // the user is outside Italy. Each of the other two cases turns it off.
        assertEquals(true, geoProtected.item().isGeoProtectionActive)
        assertEquals(false, geoProtected.item(inItaly = true).isGeoProtectionActive)
        assertEquals(false, geoProtected.item(geoActive = false).isGeoProtectionActive)
    }
}
