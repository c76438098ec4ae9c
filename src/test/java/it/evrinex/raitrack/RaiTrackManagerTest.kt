/*
 * Checks the play tracker end to end against the local backend: a RaiTrackManager sends start,
 * decile and end events built from a stored video's track info, and the test reads back what the
 * backend recorded. Only events whose address ends in the test's own path are counted, so reports
 * from other players don't mix in. The order of calls matters: the first start goes out before
 * init, the rest after it.
 */
package it.evrinex.raitrack

import android.app.Application
import backend.BackendServer
import backend.MobilePlayerBackend
import com.google.gson.Gson
import com.google.gson.JsonObject
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.core.KotlinApp
import it.evrinex.core.mapper.transform
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.services.utils.extensions.sendRaiTrackDecile
import it.evrinex.services.utils.extensions.sendRaiTrackEnd
import it.evrinex.services.utils.extensions.sendRaiTrackStart
import it.evrinex.utils.mapToTrackInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The play tracker's events: a decile is reported once per tenth of the content, and nothing while it is off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RaiTrackManagerTest {

    @Test
    fun eachDecileIsSentOnceAndNothingWhileTheTrackerIsOff() {
        KotlinApp.startBackend()
        val info = Gson().fromJson(File(BackendServer.data, "mobile/video/ilcommissario-ep1.json").readText(), VideoItemResponse::class.java)
            .trackInfo!!.mapToTrackInfo().transform("7.1.3")
        val manager = RaiTrackManager()
        // Sent before init, so no event for it may reach the test's address: the expected list
        // holds a single first play.
        manager.sendRaiTrackStart(info, null, 0, 100, 720, "android", "15")
        // An address of its own: a player of an earlier test may still report to the app's.
        manager.init(true, "http://127.0.0.1:${BackendServer.PORT}/mobile/track/manager-test", "s", "b", "t")
        manager.sendRaiTrackStart(info, null, 0, 100, 720, "android", "15")
        // Of a duration of 100, 30 is decile 3, 35 is still decile 3 and adds nothing, and 40 is
        // decile 4, so two decile events in all.
        listOf(30L, 35L, 40L).forEach { manager.sendRaiTrackDecile(info, null, it, 100, 720, "android", "15") }
        manager.sendRaiTrackEnd(info, null, 100, 100, 720, "android", "15")
        fun events() = MobilePlayerBackend.trackedEvents.filter { it.first.endsWith("/manager-test") }
        // Four events: the start sent after init, the two deciles and the end.
        KotlinApp.waitFor { events().size.takeIf { it == 4 } }
        assertEquals(
            listOf("first play" to 0, "decile" to 3, "decile" to 4, "completed" to 10),
            events().map { (_, event: JsonObject) ->
                event.getAsJsonObject("playerEvent").run { get("playerEvent").asString to get("timePercent").asInt }
            }
        )
        // After the end, the manager reports -1 as its last decile.
        assertEquals(-1, manager.lastDecileSent())
    }
}
