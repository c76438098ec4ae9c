package it.evrinex.playrai

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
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
import org.junit.Assert.assertEquals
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
        val home = OldApp.startToHome().also { OldApp.closeTutorial(it) }
        OldApp.openMenu(home, "Offline")
        val list = OldApp.content<SeeOfflineFragment>(home).recyclerView
        waitFor { OldApp.texts(list).takeIf { it == listOf("Nessun contenuto scaricato") } }
        // The download manager's broadcasts reach the app's receiver.
        val app = RuntimeEnvironment.getApplication()
        val receivers = app.packageManager.queryBroadcastReceivers(
            Intent("com.novoda.downloadmanager.action.BATCH_COMPLETE").setPackage(app.packageName), 0)
        assertEquals(listOf(DownloadReceiverExt::class.java.name), receivers.map { it.activityInfo.name })
    }

    @Test
    fun guardaOfflineShowsForADownloadableEpisode() {
        val home = OldApp.startToHome().also { OldApp.closeTutorial(it) }
        DeviceDecoders.install()
        // An episode whose rights are downloadable.
        OldApp.click(OldApp.row(home, "Serie"), "La squadra")
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val series = OldApp.content<VideoFragmentForSmartphone>(home)
        waitFor { series.recyclerView.findViewById<View>(R.id.see_offline)?.takeIf { OldApp.texts(series.recyclerView).contains("La squadra, episodio 4 della prima stagione.") } }
        assertEquals(View.VISIBLE, series.recyclerView.findViewById<View>(R.id.see_offline).visibility)
    }

    @Test
    fun anEpisodeWithoutDownloadRightsHasNoGuardaOffline() {
        val home = OldApp.startToHome().also { OldApp.closeTutorial(it) }
        DeviceDecoders.install()
        OldApp.click(OldApp.feed(home), "Il viaggio")
        OldApp.click(OldApp.content<TvShowFragmentForSmartphone>(home).recyclerView, "St 1 Ep 1")
        OldApp.content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        val page = OldApp.content<VideoFragmentForSmartphone>(home)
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
        assertEquals("Offline", offline.title.toString())
    }
}
