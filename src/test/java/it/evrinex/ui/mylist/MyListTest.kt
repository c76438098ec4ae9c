/*
 * Tests the other menu's list and downloads pages of MainActivity. The download test runs
 * RaiDownloadService itself: runService passes every intent started for it to one Robolectric
 * service controller, kept in service, and polls until a condition holds. The tracker, the
 * download info repository and the player status come from Koin's GlobalContext. The download
 * test's steps depend on each other in order: two episodes are downloaded and completed, one is
 * played to 30 s and its stored info read, it is played again offline, and then one episode and
 * finally the whole program are deleted. After each test the service is destroyed, the download
 * service's helpers are cleared and the app is stopped.
 */
package it.evrinex.ui.mylist

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarira.DeviceDecoders
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.offline.DownloadService
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.core.PlayerStatus
import it.evrinex.downloadold.RaiDownloadService
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import it.evrinex.playrai.OldApp
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.player.PlayerActivity
import it.evrinex.ui.player.PlayerActivityArgs
import it.evrinex.ui.settings.Destinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import raianalytics.android.sdk.RaiAnalytics
import raianalytics.android.sdk.events.PageViewEvent
import java.time.Duration

/** My list: the user's list, the pages' views, and episodes' downloads started on their program's page, checked for expiry, listed, played and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class, qualifiers = "h1600dp")
class MyListTest {
    /**
     * Null until the first intent reaches runService; every later intent goes to the same
     * instance.
     */
    private var service: ServiceController<RaiDownloadService>? = null

    @After
    fun stop() {
        service?.destroy()
        // The download service keeps its download manager in a static map: the next test's is another.
        DownloadService.clearDownloadManagerHelpers()
        KotlinApp.stop()
    }

    /**
     * Only laid-out children count; the class's 1600dp height leaves room for more of them.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun theListShowsTheUsersProgramsWhichOpenTheirPage() {
        val main = KotlinApp.startToMain()
        Destinations.login(main)
        Destinations.openOtherMenuEntry(main, "La mia lista")
        // Exactly two rows: the logged-in user's two programs.
        val list = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_myList_items)?.takeIf { it.childCount == 2 } }
        assertEquals(listOf("Il commissario del porto", "La casa sul lago"), rows(list).map { it.findViewById<TextView>(R.id.txt_otherMenu_name).text.toString() })
        list.getChildAt(1).performClick()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        // The second row opens the JSON of La casa sul lago's program.
        assertEquals("http://localhost:18765/mobile/programmi/lacasasullago.json", main.navController.currentBackStackEntry?.arguments?.getString("pathId"))
        assertEquals("La casa sul lago", KotlinApp.waitFor { main.findViewById<TextView>(R.id.txt_programcard_title) }.text.toString())
    }

    @Test
    fun theListAndTheDownloadsSendTheirPageViews() {
        val main = KotlinApp.startToMain()
        // Only Download is opened, yet the loop waits for a page view of both pages.
        Destinations.openOtherMenuEntry(main, "Download")
        // Each page's view, with its page's track info (its type).
        for (page in listOf("lista", "download")) KotlinApp.waitFor {
            // Covers events both pending and already sent, copied while holding the pending list's
            // lock. A page's view matches by the path in its name and by its fifth page parameter.
            RaiAnalytics.getInstance().run { synchronized(pending) { pending + sent } }.filterIsInstance<PageViewEvent>()
                .firstOrNull { "/altro/$page" in it.name && it.pageParameters?.parameters?.get(4) == page }
        }
    }

    @Test
    fun episodesDownloadsAreListedUnderTheirProgramWithTheirExpiryPlayedAndDeleted() {
        // Cleared before starting, as well as in stop.
        DownloadService.clearDownloadManagerHelpers()
        DeviceDecoders.install()
        val main = KotlinApp.startToMain()
        // The active network gets the internet and validated capabilities before the downloads
        // start.
        networkUp()
        Destinations.login(main)
        // Back on the home: its third row (the user's favourites), the first program.
        main.findViewById<View>(R.id.navigation_home)!!.performClick()
        val home = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount >= 3 } }

        // The program's page: its two first episodes' download buttons, each confirmed on the sheet.
        home.getChildAt(2).findViewById<RecyclerView>(R.id.rv_home_row).getChildAt(0).performClick()
        val buttons = KotlinApp.waitFor {
            // Only download buttons shown on the program page count; the first two are the
            // episodes to download.
            main.findViewById<RecyclerView>(R.id.rv_program_card)?.let { page -> rows(page).mapNotNull { it.findViewById<View>(R.id.download_button)?.takeIf { b -> b.isShown } } }?.takeIf { it.size >= 2 }
        }
        for (button in buttons.take(2)) {
            button.findViewById<View>(R.id.download_imageview).performClick()
            KotlinApp.waitFor { Destinations.view<View>(main, R.id.ok) }.performClick()
        }
        val tracker = GlobalContext.get().get<RaiDownloadTracker>()
        // Runs the service on its intents until the tracker has both episodes as JUST_COMPLETED.
        runService {
            listOf("ContentItem-commissario-s1e1", "ContentItem-commissario-s1e2")
                .all { tracker.getDownloadItem(it)?.state == RaiDownloadState.JUST_COMPLETED }.takeIf { it }
        }

        // Just completed, they are listed under their program in the downloads' tab, which a completed download's button opens.
        buttons[0].findViewById<View>(R.id.download_imageview).performClick()
        val episodes = episodes(main)
        // Finds the rows by title: Il faro is the second episode and La nebbia the first, as the
        // stored infos and player arguments below show.
        val (faro, nebbia) = listOf("Il faro", "La nebbia").map { title -> rows(episodes).first { it.findViewById<TextView>(R.id.txt_downloadTitle).text == title } }
        // The expired one says so and doesn't play; a finger's tap plays the other, closed at 30 s.
        assertEquals("Scaduto" to false, faro.findViewById<TextView>(R.id.txt_downloadInfo).text.toString() to faro.findViewById<View>(R.id.img_downloadItemPlay).isClickable)
        OldApp.tap(nebbia.findViewById(R.id.img_downloadItemPlay))
        // Robolectric doesn't start the activity itself, so the test builds PlayerActivity from
        // the intent MainActivity started and runs it through setup.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, KotlinApp.nextStarted(main)).setup()
        // Idles the main looper 50 ms at a time so the player can prepare, until the player status
        // holds a ready ExoPlayer, then seeks to 30 000 ms, that is 30 s.
        KotlinApp.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); GlobalContext.get().get<PlayerStatus>().exoPlayer?.takeIf { it.playbackState == Player.STATE_READY } }.seekTo(30_000)
        // Closed here; the stored progress checked next must read 30 s.
        player.pause().stop().destroy()

        // Their infos, stored as they completed (the second episode's availability ended), keep where its user stopped.
        val infos = GlobalContext.get().get<DownloadInfoLocalRepository>()
        // Reads the repository on the IO dispatcher, polling until the first episode is stored as
        // valid with 30 s of progress.
        val info = KotlinApp.waitFor { runBlocking(Dispatchers.IO) { infos.getDownloadInfo("101", "ContentItem-commissario-s1e1") }?.takeIf { it.downloadStatus == "valid" && it.userProgressSec == 30L } }
        // Its availability end, as a day-month-year string.
        assertEquals("31-12-2099 23:59:59", info.expirationDate)
        // The second episode is stored as expired, which matches the Scaduto label on its row.
        KotlinApp.waitFor { runBlocking(Dispatchers.IO) { infos.getDownloadInfo("101", "ContentItem-commissario-s1e2") }?.takeIf { it.downloadStatus == "expired" } }

        // Opened again from the downloads, it plays from there.
        Destinations.openOtherMenuEntry(main, "Download")
        val again = episodes(main)
        rows(again).first { it.findViewById<TextView>(R.id.txt_downloadTitle).text == "La nebbia" }.findViewById<View>(R.id.img_downloadItemPlay).performClick()
        // The player's arguments, read from the started intent's extras: the offline video and the
        // second to seek to.
        val args = PlayerActivityArgs.fromBundle(KotlinApp.nextStarted(main).extras!!)
        assertEquals("ContentItem-commissario-s1e1" to 30L, args.vodOffline?.id to args.vodOffline?.userSeekInSec)

        // An episode ticked in the selection mode is deleted, the other stays.
        main.findViewById<View>(R.id.txt_downloadManage_select)!!.performClick()
        // The check box shows once selection mode is on.
        KotlinApp.waitFor { rows(again).firstOrNull { it.findViewById<TextView>(R.id.txt_downloadTitle).text == "Il faro" }?.findViewById<View>(R.id.check)?.takeIf { it.isShown } }.performClick()
        main.findViewById<View>(R.id.btn_downloadDelete)!!.performClick()
        KotlinApp.waitFor { Destinations.view<View>(main, R.id.btn_redDialog_confirm) }.performClick()
        // Deleting goes through the service, so its intents are run until La nebbia is the only
        // row left.
        runService { rows(again).singleOrNull()?.takeIf { it.findViewById<TextView>(R.id.txt_downloadTitle).text == "La nebbia" } }

        // Back to the programs: deleted from the selection mode.
        (again.parent as View).findViewById<View>(R.id.img_headerSingle_back).performClick()
        main.findViewById<View>(R.id.txt_downloadManage_select)!!.performClick()
        // The one program's check box, shown in selection mode.
        KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_download_items)?.getChildAt(0)?.findViewById<View>(R.id.check)?.takeIf { it.isShown } }.performClick()
        main.findViewById<View>(R.id.btn_downloadDelete)!!.performClick()
        KotlinApp.waitFor { Destinations.view<View>(main, R.id.btn_redDialog_confirm) }.performClick()
        // The program is gone once the list has no children.
        runService { main.findViewById<RecyclerView>(R.id.rv_download_items)?.takeIf { it.childCount == 0 } }
    }

    /** The downloads' one program (its title, its episodes' count) opens its episodes' rows. */
    private fun episodes(main: MainActivity): RecyclerView {
        // The downloads list the one program, with its episode count.
        val downloads = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_download_items)?.takeIf { it.childCount == 1 } }
        assertEquals("Il commissario del porto", downloads.getChildAt(0).findViewById<TextView>(R.id.txt_downloadTitle).text.toString())
        assertEquals("2 episodi", downloads.getChildAt(0).findViewById<TextView>(R.id.txt_downloadDuration).text.toString())
        // The program's details replace the same list's rows with its two episodes.
        downloads.getChildAt(0).findViewById<View>(R.id.layout_downloadBodyDetails).performClick()
        return KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_download_items)?.takeIf { it.childCount == 2 } }
    }

    /**
     * Hands the download service each intent sent to it (the tracker's, and its own restarts), as Android would,
     * until [done] holds.
     */
    private fun <T> runService(done: () -> T?): T = KotlinApp.waitFor {
        // Hands over every queued service intent; the sequence ends at the first null. The first
        // intent creates the service, and each one is delivered with flags 0 and start id 1.
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.forEach { intent ->
            service = (service ?: Robolectric.buildService(RaiDownloadService::class.java).create()).withIntent(intent).startCommand(0, 1)
        }
        done()
    }

    private fun networkUp() {
        // The shadow connectivity manager lets the test give the active network its capabilities.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }
}
