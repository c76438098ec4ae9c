/*
 * Robolectric tests of downloads against the backend the companion starts once per class. One test
 * follows an episode from the download button through the drawer's Offline list, a start with no
 * active network that builds the offline home from the splash's next intent, playback from a file
 * and deletion. The others check the empty list and the manifest's receiver, an episode whose page
 * hides the download button, and the offline home's title. Each step waits on view texts or on the
 * player's state before acting on them.
 */
package it.evrinex.playrai

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.os.Environment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import android.widget.TextView
import com.brarira.DeviceDecoders
import it.evrinex.R
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.OfflineHomeActivity
import it.evrinex.playrai.downloads.DownloadReceiverExt
import it.evrinex.playrai.fragment.SeeOfflineFragment
import it.evrinex.playrai.util.ComscoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.google.android.exoplayer2.Player
import it.evrinex.media.model.VideoFull
import it.evrinex.playrai.downloads.DownloadFacade
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The downloads: the drawer's "Offline", the offline home a start with no network opens, the receiver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppOfflineTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    @Test
    fun drawersOfflineListsTheDownloadsAndTheReceiverHearsTheManager() {
        val home = OldApp.home()
        OldApp.openMenu(home, "Offline")
        val list = OldApp.content<SeeOfflineFragment>(home).recyclerView
        // Comparing with a one-element list requires that text alone, so any listed download would
        // fail it.
        waitFor { OldApp.texts(list).takeIf { it == listOf("Nessun contenuto scaricato") } }
        // The download manager's broadcasts reach the app's receiver.
        val app = RuntimeEnvironment.getApplication()
        // The broadcast is resolved against the manifest, restricted to this package by
        // setPackage; the one-name list requires exactly one receiver, of that class.
        val receivers = app.packageManager.queryBroadcastReceivers(
            Intent("com.novoda.downloadmanager.action.BATCH_COMPLETE").setPackage(app.packageName), 0)
        assertEquals(listOf(DownloadReceiverExt::class.java.name), receivers.map { it.activityInfo.name })
    }

    @Test
    fun anEpisodeIsDownloadedListedPlayedOfflineAndDeleted() {
        val home = OldApp.home()
        val series = OldApp.openSeriesEpisode(home)
        // The device's free space, which the download is measured against.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val button = waitFor { series.recyclerView.findViewById<TextView>(R.id.see_offline)?.takeIf { it.isShown } }
        button.performClick()
        // The notice over the page, the button's new state.
        waitFor { OldApp.texts(home.findViewById<View>(R.id.popup)!!).takeIf { home.getString(R.string.go_offline) in it } }
        waitFor { button.takeIf { it.text == home.getString(R.string.downloading) } }
        // The drawer's Offline lists it, complete (its total size alone).
        OldApp.openMenu(home, "Offline")
        val list = OldApp.content<SeeOfflineFragment>(home).recyclerView
        // A row passes only as a complete size: a text such as "12 Mb" matches, while "3 di 12
        // Mb", a part of a total, does not.
        waitFor { OldApp.texts(list).takeIf { "Episodio 4" in it && it.any { t -> t.endsWith(" Mb") && " di " !in t } } }
        // With no network the start opens the offline home: the download plays from its file.
        val app = RuntimeEnvironment.getApplication()
        // With null as the active network info the device reports no connection, which is what
        // routes the start to the offline home.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The offline home is built with the intent the splash started next, so it is the app's
        // own routing that chose it.
        val offline = Robolectric.buildActivity(OfflineHomeActivity::class.java, nextStarted(OldApp.launchSplash())).setup().get()
        // The plain cast lets null through while the container is empty, but fails on any other
        // fragment type.
        val downloads = waitFor { offline.supportFragmentManager.findFragmentById(R.id.container) as SeeOfflineFragment? }.recyclerView
        waitFor { downloads.takeIf { "Episodio 4" in OldApp.texts(it) } }
        OldApp.click(downloads, "Episodio 4")
        val page = waitFor { offline.supportFragmentManager.findFragmentById(R.id.container) as VideoFragmentForSmartphone? }
        val player = waitFor { page.playerFragment }
        // Played from the file (through to its end, as the clock runs).
        OldApp.play { player.player?.takeIf { it.playbackState == Player.STATE_READY || it.playbackState == Player.STATE_ENDED } }
        assertEquals(null, player.player.playerError)
        assertTrue((player.playlistManager.current as VideoFull).url.startsWith("file:"))
        // Comscore is told of it with its genre, as kept with the download.
        assertEquals("Serie", ComscoreManager.getStreamingAnalytics().playbackSession.asset.labels["ns_st_ge"])
        // Its page's "Scheda programma", which a finger taps, keeps the page (the offline home has no program pages).
        OldApp.tap(waitFor { page.recyclerView.findViewById<View>(R.id.button_scheda_prog)?.takeIf { it.isShown } })
        ShadowLooper.idleMainLooper()
        // The same fragment instance must still fill the container after the queued work has run.
        assertSame(page, offline.supportFragmentManager.findFragmentById(R.id.container))
        // Deleted once confirmed: the list and the store empty.
        offline.supportFragmentManager.popBackStackImmediate()
        val rows = waitFor { (offline.supportFragmentManager.findFragmentById(R.id.container) as? SeeOfflineFragment)?.view }
        waitFor { rows.findViewById<View>(R.id.icon_close) }.performClick()
        // The confirmation's button appears only after the row's close icon, so the two clicks
        // keep this order.
        waitFor { rows.findViewById<View>(R.id.button_ok)?.takeIf { it.isShown } }.performClick()
        waitFor { OldApp.texts(rows).takeIf { "Episodio 4" !in it } }
        // The store is checked through a new DownloadFacade on the app, not through the list's
        // views.
        assertTrue(DownloadFacade(app).downloads.entries.isEmpty())
    }

    @Test
    fun anEpisodeWithoutDownloadRightsHasNoGuardaOffline() {
        val home = OldApp.home()
        DeviceDecoders.install()
        OldApp.click(OldApp.feed(home), "Il viaggio")
        OldApp.click(OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView, "St 1 Ep 1")
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val page = OldApp.content<VideoFragmentForSmartphone>(home)
        // The block waits for both the button view and the episode's description, so the
        // visibility below is read on the filled page.
        waitFor { page.recyclerView.findViewById<View>(R.id.see_offline)?.takeIf { OldApp.texts(page.recyclerView).contains("Si parte dal passo più alto delle Alpi.") } }
        assertEquals(View.GONE, page.recyclerView.findViewById<View>(R.id.see_offline).visibility)
    }

    @Test
    fun startWithNoNetworkOpensTheOfflineHome() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = OldApp.launchSplash()
        val offline = Robolectric.buildActivity(OfflineHomeActivity::class.java, nextStarted(splash)).setup().get()
        val page = waitFor { offline.supportFragmentManager.findFragmentById(R.id.container) as SeeOfflineFragment? }
        waitFor { OldApp.texts(page.recyclerView).takeIf { it == listOf("Nessun contenuto scaricato") } }
        // The activity title tells this home apart from the online one.
        assertEquals("Offline", offline.title.toString())
    }
}
