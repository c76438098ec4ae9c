/*
 * Sets up the whole app process when it starts. On creation it stores itself in a static holder,
 * removes an old downloads folder and starts Koin with the full module list. It then builds the
 * default user agent from device values and objects that Koin supplies. After that it creates the
 * notification channels, starts the analytics facades and registers observers on the process
 * lifecycle. Order matters: every get() call resolves through Koin, so everything after
 * injectDependencies relies on it having run first. Foreground transitions later drive worker
 * scheduling, analytics flushes and the callbacks of the Koin-provided lifecycle observer.
 */
package it.evrinex.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Environment

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.facebook.stetho.Stetho

import it.evrinex.R
import it.evrinex.analytics.comscore.ComscoreManager
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.apiclient.connectionTypeIsWifi
import it.evrinex.apiclient.di.restApiModule
import it.evrinex.apiclient.model.response.composeUserAgent
import it.evrinex.apiclient.repository.RaiCommonRepository
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.cmp.di.cmpModule
import it.evrinex.common_repository.utils.getDisplayFormat
import it.evrinex.di.appInterceptorsModule
import it.evrinex.di.appModule
import it.evrinex.di.commonMudule
import it.evrinex.di.exoPlayerModule
import it.evrinex.di.librariesModule
import it.evrinex.di.servicesModule
import it.evrinex.downloadold.di.downloadModule
import it.evrinex.downloadold.di.raiDownloadRemoteModule
import it.evrinex.downloadold.di.raiDownloadRepositoryModule
import it.evrinex.hit_tracker.di.hitTrackerModule
import it.evrinex.download.services.worker.DownloadExpirationWorker
import it.evrinex.mobilerepository.di.localClientModule
import it.evrinex.mobilerepository.di.mobileRestApiModule
import it.evrinex.player.di.playerModule
import it.evrinex.raitrack.di.raiTrackModule
import it.evrinex.services.utils.extensions.deleteRecursive
import it.evrinex.services.utils.extensions.start
import it.evrinex.specialmobile.di.specialAppModules
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.player.exoplayer.getSecurityLevel
import it.evrinex.user.di.userRestApiModule
import it.evrinex.utils.CaldalinWorker

import java.io.File
import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class DradeLixMobileApp : MultiDexApplication() {

    companion object {

        /**
         * Assigned as the first step of onCreate; being lateinit, reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: DradeLixMobileApp

        /**
         * Starts as null and nothing in this class assigns it, so callers must handle null.
         */
        var mainActivity: MainActivity? = null

    }

    override fun onCreate() {
        super.onCreate()

        instance = this

        // Enables AppCompat's support for vector drawables referenced from resources, such as
        // inside selectors, on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Runs before Koin starts because it only needs filesDir, not any injected object.
        deleteOldAppDownload()

        // Must run before the user-agent block below, which resolves SharedPreferencesRepository
        // through get(), and before the analytics and observer lookups; Koin throws if asked for a
        // definition before startKoin has run.
        injectDependencies()

        //init user agent
        RaiCommonRepository.defaultUserAgent = composeUserAgent(
                RaiCommonRepository.defaultUserAgent,
                getString(R.string.mediapolis_user_agent_device),
                "7.1.3",
                connectionTypeIsWifi(this),
                getDisplayFormat(this), getSecurityLevel(get<SharedPreferencesRepository>()), android.os.Build.MODEL
        )
        // Runs on every launch; on Android 8.0 and later, creating a channel with an existing id
        // updates its name and description but keeps the user's settings.
        createNotificationChannels()
        // Starts Comscore, Caldalin and the Rai analytics facade in that order; the last two each
        // register their own foreground observer.
        initAnalyticLibraries()

        //LIFECYCLE OBSERVER
        val dradelixLifeCycleObserver = get<DradelixMobileLifeCycleObserver>()
        // Observes the process-wide lifecycle rather than one activity; a newly added observer is
        // brought up to the lifecycle's current state at once.
        ProcessLifecycleOwner.get().lifecycle.addObserver(dradelixLifeCycleObserver)

    }

    /**
     * Builds filesDir plus Environment.DIRECTORY_MOVIES inside app-private storage and passes it
     * to deleteRecursive only if it exists, so on a fresh install nothing happens.
     */
    private fun deleteOldAppDownload() {
        val downloadsDirectory = File(filesDir.absolutePath + File.separator + Environment.DIRECTORY_MOVIES)

        if (downloadsDirectory.exists())
        {
            downloadsDirectory.deleteRecursive()
        }
    }

    /**
     * Joins the module lists with + into one list and starts the global Koin container with the
     * application as its Android context; starting Koin twice in one process throws, so this
     * belongs only in onCreate.
     */
    private fun injectDependencies() {
        startKoin {
            androidContext(this@DradeLixMobileApp)
            modules(
                restApiModule +
                        userRestApiModule +
                        mobileRestApiModule +
                        appModule +
                        librariesModule +
                        commonMudule +
                        specialAppModules +
                        playerModule +
                        exoPlayerModule +
                        cmpModule +
                        raiTrackModule +
                        hitTrackerModule +
                        servicesModule +
                        downloadModule +
                        raiDownloadRemoteModule +
                        raiDownloadRepositoryModule +
                        localClientModule +
                        appInterceptorsModule
            )
        }
    }

    private fun initAnalyticLibraries() {
        initComscore()
        initCaldalin()
        initRaiAnalytics()
    }

    /**
     * Starts the Caldalin facade with the stored FID19 value, then attaches an observer that
     * re-enqueues two unique periodic works each time the app resumes in the foreground.
     */
    private fun initCaldalin() {
        val caldalinFacade = get<CaldalinFacade>()

        // A missing key yields the empty default and orEmpty covers a null result, so start always
        // receives a non-null string.
        val fid19 = getSharedPreferences("DRADELIX_SHARED_PREFS", Context.MODE_PRIVATE)?.getString("FID19", "").orEmpty()

        caldalinFacade.start(fid19)

        // Schedule the periodic Caldalin worker whenever the app comes to the foreground
        val lifeCycleObserver = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)

                // Fifteen minutes is the smallest interval WorkManager accepts for periodic work;
                // shorter values are raised to it.
                val workerRequest = PeriodicWorkRequest.Builder(CaldalinWorker::class.java, 15, TimeUnit.MINUTES)
                    .build()


                // REPLACE cancels any existing work with this name before enqueuing the new
                // request, so each resume restarts the period instead of stacking a second worker.
                WorkManager.getInstance(this@DradeLixMobileApp).enqueueUniquePeriodicWork("caldalin_worker", ExistingPeriodicWorkPolicy.REPLACE, workerRequest)
                // The downloads' expiry check, scheduled the same way.
                WorkManager.getInstance(this@DradeLixMobileApp).enqueueUniquePeriodicWork(DownloadExpirationWorker.TAG, ExistingPeriodicWorkPolicy.REPLACE,
                    PeriodicWorkRequest.Builder(DownloadExpirationWorker::class.java, 15, TimeUnit.MINUTES).build())
            }
        }

        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifeCycleObserver)
        // Because this is added during Application.onCreate, its onResume first fires when the
        // first activity resumes.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleObserver)
    }

    /**
     * Starts the Rai analytics facade with the app name, a fixed version string, the platform and
     * FID19, then flushes it on every foreground resume.
     */
    private fun initRaiAnalytics() {

        val raiAnalyticsFacade = get<RaiAnalyticsFacade>()

        val appName = resources.getString(R.string.app_name)

        val fid19 = getSharedPreferences("DRADELIX_SHARED_PREFS", Context.MODE_PRIVATE)?.getString("FID19", "").orEmpty()

        raiAnalyticsFacade.start(appName, "7.1.3", "Android", fid19)

        // Flush pending analytics whenever the app comes to the foreground
        val lifeCycleObserver = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Uses the facade instance captured above, so flush targets the same object that
                // start was called on.
                raiAnalyticsFacade.flush()
            }
        }
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifeCycleObserver)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleObserver)
    }

    /**
     * Activates Comscore before init, which receives the application context and a fixed label.
     */
    private fun initComscore() {
        ComscoreManager.activeComscore(true)
        ComscoreManager.init(this, "DradeLix Android")
    }

    private fun initStetho() {
        Stetho.initialize(
            Stetho.newInitializerBuilder(this)
                .enableDumpapp(
                    Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(
                    Stetho.defaultInspectorModulesProvider(this))
                .build())
    }

    /**
     * The generic channel gets default importance, while the download channel is silenced, so its
     * notifications make no sound.
     */
    private fun createNotificationChannels() {
        createChannel("it.evrinex.notification.GENERIC_NOTIFICATION", "Altre Notifiche", "Altre Notifiche")
        //create channel to download
        createChannel("it.evrinex.dradelix.notification.DOWNLOAD_NOTIFICATION", "Download", "Download", true)
    }

    /**
     * Does nothing below Android 8.0, where channels do not exist; silenced selects IMPORTANCE_LOW
     * instead of IMPORTANCE_DEFAULT.
     */
    private fun createChannel(
        id: String,
        name: String,
        descriptionText: String,
        silenced: Boolean = false
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance =
                if (silenced) NotificationManager.IMPORTANCE_LOW else NotificationManager.IMPORTANCE_DEFAULT
            // Inside apply, this is the new channel, so listOf(this) registers exactly that one
            // channel.
            NotificationChannel(id, name, importance).apply {
                description = descriptionText
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannels(listOf(this))
            }
        }
    }

}
