/*
 * Loads the mobile configurator and uses it to run user migrations, set up the tracking and
 * analytics managers, and choose image size keys. The public initLibraries runs the whole path:
 * fetch the config on the IO dispatcher, run the geo and credential migrations in that order,
 * configure each manager, then post true to proceed. A null config or any thrown exception posts
 * false and calls onFail instead. setImgResolution runs on its own: it fetches the config again
 * and writes size keys into the injected ImgResolution object shared with its other users.
 */
package it.evrinex.ui.startup

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.analytics.hit_tracker.HitTrackerAnalyticsManager
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.hit_tracker.utils.HitTrackerConfig
import it.evrinex.hit_tracker.utils.StaticParams
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.RaiImageResolution
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.services.utils.migrations.CredentialMigration
import it.evrinex.user_services.domain.ThinkAnalyticsManager
import it.evrinex.user_services.domain.usecase.SetUserInItaly
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The repository, migration use cases and ImgResolution come in through the constructor, while the
 * tracking managers are fetched from Koin with get only when their init step runs.
 */
class StartUpViewModel(
    app: Application,
    val mobileRepository: MobileRepository,
    private val credentialMigration: CredentialMigration,
    private val setUserInItaly: SetUserInItaly,
    private val imgResolution: ImgResolution
) : AndroidViewModel(app), KoinComponent {
    /**
     * Receives a single true once every manager init has run, or false when the config is missing
     * or a step throws; the observer decides whether startup can continue.
     */
    val proceed = MutableLiveData<Boolean>()

    /**
     * Both callbacks are optional. On success onSuccess runs after proceed has been posted true,
     * and on failure onFail runs alongside the false post.
     */
    fun initLibraries(
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null
    ) {
        // Catches anything thrown by the coroutine below, including repository, migration and
        // manager failures, so a crash becomes proceed = false plus onFail rather than an uncaught
        // exception.
        val exceptionHandler = CoroutineExceptionHandler { _, ex ->
            Log.e("initLibraries", " ${Log.getStackTraceString(ex)} ")
            proceed.postValue(false)
            onFail?.invoke()
        }
        // The body runs on Main, so only the network reads are moved to IO with withContext; the
        // migration and init calls run on the main dispatcher.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {

            // request the mobile configurator
            val response = withContext(Dispatchers.IO) {
                mobileRepository.getMobileConfig()
            }
            val configurator = response.data
            // A response with null data is treated as a failure, the same as a thrown exception,
            // but it is handled here without going through the handler.
            if (configurator != null) {
                initConfigurationUserLogin(configurator) //here is the migration for SetUserInItaly and for the CredentialMigration

                // call init libraries
                initLibraries(configurator)

                onSuccess?.invoke()
            } else {
                onFail?.invoke()
                proceed.postValue(false)
            }
        }
    }

    //here is the migration for SetUserInItaly and for the CredentialMigration
    private suspend fun initConfigurationUserLogin(configurator: RaiMobileConfigurator) {
        val isOutOfItaly = withContext(Dispatchers.IO) {
            // The geo lookup needs the configurator, presumably for its endpoint, and its result
            // is passed straight into the setUserInItaly use case.
            mobileRepository.getGeoService(configurator)
        }

        setUserInItaly.executeCoroutine(isOutOfItaly,
            onError = {
                Log.e("User_Error", "setUserInItaly migration not succeeded")
            })

        // Runs after setUserInItaly has returned and takes no input, hence the Unit argument.
        credentialMigration.executeCoroutine(Unit,
            onError = {
                Log.e("User_Error", "credentialMigration migration not succeeded")
            })
    }

    // actual initialization of libraries
    private fun initLibraries(configurator: RaiMobileConfigurator?) {
        // Each init step checks the configurator on its own, so a null or partial config skips
        // that manager but still reaches the true post below.
        initRaiTrack(configurator)
        initHitTrack(configurator)
        initThinkAnalytics(configurator)
        // once all possible libraries are initialized, send signal to main activity
        proceed.postValue(true)
    }

    private fun initThinkAnalytics(configurator: RaiMobileConfigurator?) {
        // If the config has no tAService block, the manager is never fetched or initialised. Each
        // missing flag defaults to false and each missing list to empty.
        configurator?.userServices?.tAService?.let { taService ->
            val thinkAnalyticsManager = get<ThinkAnalyticsManager>()
            thinkAnalyticsManager.init(
                serviceActive = taService.androidActive ?: false,
                trackingEnabled = taService.taTrackingEnable ?: false,
                recommendationEnabled = taService.androidGetRetrieveActive ?: false,
                isOutOfItaly = taService.outOfItaly ?: false,
                taRecom = taService.ta_recom ?: listOf(),
                taRecomIds = taService.ta_recom_ids ?: listOf()
            )
        }
    }

    private fun initRaiTrack(configurator: RaiMobileConfigurator?) {
        // The manager is resolved from Koin before the null check, so a missing binding throws
        // even when the configurator is null.
        val raiTrackManager = get<RaiTrackManager>()
        configurator?.let {
            val raitrackEnabled = configurator.raitrack?.android?.active ?: false
            // Each URL is passed through relativizeUrl with the config's two base URL values. A
            // null source stays null through the safe call.
            val raiTrackUrl = (configurator.raitrack?.urlService)?.relativizeUrl(
                configurator.baseUrl,
                configurator.baseUrlDoubleSlash
            )
            val raiTrackUrlSequence = (configurator.raitrack?.urlServiceSequence)?.relativizeUrl(
                configurator.baseUrl,
                configurator.baseUrlDoubleSlash
            )
            val raiTrackUrlBuffer = (configurator.raitrack?.urlServiceBuffer)?.relativizeUrl(
                configurator.baseUrl,
                configurator.baseUrlDoubleSlash
            )
            val dradeLixTrackUrl = (configurator.trackService?.url)?.relativizeUrl(
                configurator.baseUrl,
                configurator.baseUrlDoubleSlash
            )

            // All four URLs must be non-empty, otherwise init is skipped entirely. For example, a
            // missing urlServiceBuffer leaves the manager uninitialised even if active is true.
            if (!raiTrackUrl.isNullOrEmpty() &&
                !raiTrackUrlSequence.isNullOrEmpty() &&
                !raiTrackUrlBuffer.isNullOrEmpty() &&
                !dradeLixTrackUrl.isNullOrEmpty()
            ) {
                Log.d(
                    "raitrack",
                    "initialized raitrack on $raiTrackUrl and isActive = $raitrackEnabled"
                )
                // The enabled flag is passed through as is, so the manager is still initialised
                // with every URL when the config marks it inactive.
                raiTrackManager.init(
                    raitrackEnabled,
                    raiTrackUrl,
                    raiTrackUrlSequence,
                    raiTrackUrlBuffer,
                    dradeLixTrackUrl
                )
            }
        }
    }

    private fun initHitTrack(configurator: RaiMobileConfigurator?) {
        val hitTrackerAnalyticsManager = get<HitTrackerAnalyticsManager>()
        configurator?.let {
            // Unlike the step above, this one always calls init when the configurator is non-null.
            // Missing fields become false or empty strings rather than skipping init.
            val hitTrackerAnalyticsEnabled = configurator.userServices?.hitservice?.active ?: false
            val endpoint = configurator.userServices?.hitservice?.endpoint ?: ""
            val domain = configurator.userServices?.hitservice?.params?.domain ?: ""
            val namespace = configurator.userServices?.hitservice?.params?.namespace ?: ""
            val source = configurator.userServices?.hitservice?.params?.source ?: ""

            hitTrackerAnalyticsManager.init(
                hitTrackerAnalyticsEnabled,
                HitTrackerConfig(
                    endpoint,
                    StaticParams(
                        domain,
                        namespace,
                        source
                    )
                )
            )
        }
    }

    /**
     * Called separately from initLibraries and fetches the config again rather than reusing the
     * earlier result. A null response leaves imgResolution unchanged.
     */
    fun setImgResolution(screenDensity: Float, isTablet: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                mobileRepository.getMobileConfig()
            }.data?.let {
                // May be null. Each setter then writes empty strings for every field.
                val imgRes = it.imageResolution
                // Ranges share their end points and `when` takes the first match, so 0.75 goes to
                // MDPI, 1.0 to HDPI, 1.5 to XHDPI, 2.0 to XXHDPI and 3.0 to XXXHDPI. Negative
                // values, values above 4.0 and NaN fall to MDPI.
                when (screenDensity) {
                    in 0.0f..0.75f -> setForMDPI(isTablet, imgRes)
                    in 0.75f..1.0f -> setForHDPI(isTablet, imgRes)
                    in 1.0f..1.5f -> setForXHDPI(isTablet, imgRes)
                    in 1.5f..2.0f -> setForXXHDPI(isTablet, imgRes)
                    in 2.0f..3.0f -> setForXXXHDPI(isTablet, imgRes)
                    in 3.0f..4.0f -> setForXXXHDPI(isTablet, imgRes)
                    else -> setForMDPI(isTablet, imgRes)
                }
            }
        }
    }

    /**
     * Picks the small sizes for landscape, portrait and icon. Tablets use the plain keys and
     * phones use the Cell keys.
     */
    private fun setForMDPI(isTablet: Boolean, imgRes: RaiImageResolution?) {
        if (isTablet) {
            imgResolution.landscape = imgRes?.smallLandscape ?: ""
            imgResolution.portrait = imgRes?.smallPortrait ?: ""
            // The extra-large slot takes a medium portrait key here, while the higher densities
            // use a landscape key.
            imgResolution.landscapeXLarge = imgRes?.mediumPortrait ?: ""
            imgResolution.icon = imgRes?.smallLandscape ?: ""
        } else {
            imgResolution.landscape = imgRes?.smallLandscapeCell ?: ""
            imgResolution.portrait = imgRes?.smallPortraitCell ?: ""
            imgResolution.landscapeXLarge = imgRes?.mediumPortraitCell ?: ""
            imgResolution.icon = imgRes?.smallLandscapeCell ?: ""
        }
    }

    private fun setForHDPI(isTablet: Boolean, imgRes: RaiImageResolution?) {
        if (isTablet) {
            imgResolution.landscape = imgRes?.mediumLandscape ?: ""
            imgResolution.portrait = imgRes?.mediumPortrait ?: ""
            imgResolution.landscapeXLarge = imgRes?.largeLandscape ?: ""
            // At this density only the icon stays at the small size, while the other slots move up
            // to medium and large.
            imgResolution.icon = imgRes?.smallLandscape ?: ""
        } else {
            imgResolution.landscape = imgRes?.mediumLandscapeCell ?: ""
            imgResolution.portrait = imgRes?.mediumPortraitCell ?: ""
            imgResolution.landscapeXLarge = imgRes?.largeLandscapeCell ?: ""
            imgResolution.icon = imgRes?.smallLandscapeCell ?: ""
        }
    }

    private fun setForXHDPI(isTablet: Boolean, imgRes: RaiImageResolution?) {
        if (isTablet) {
            imgResolution.landscape = imgRes?.mediumLandscape ?: ""
            imgResolution.portrait = imgRes?.mediumPortrait ?: ""
            imgResolution.landscapeXLarge = imgRes?.largeLandscape ?: ""
            // Matches the HDPI choices except that the icon moves up from small to medium.
            imgResolution.icon = imgRes?.mediumLandscape ?: ""
        } else {
            imgResolution.landscape = imgRes?.mediumLandscapeCell ?: ""
            imgResolution.portrait = imgRes?.mediumPortraitCell ?: ""
            imgResolution.landscapeXLarge = imgRes?.largeLandscapeCell ?: ""
            imgResolution.icon = imgRes?.mediumLandscapeCell ?: ""
        }
    }

    private fun setForXXHDPI(isTablet: Boolean, imgRes: RaiImageResolution?) {
        if (isTablet) {
            imgResolution.landscape = imgRes?.largeLandscape ?: ""
            imgResolution.portrait = imgRes?.largePortrait ?: ""
            imgResolution.landscapeXLarge = imgRes?.xlargeLandscape ?: ""
            imgResolution.icon = imgRes?.mediumLandscape ?: ""
        } else {
            imgResolution.landscape = imgRes?.largeLandscapeCell ?: ""
            imgResolution.portrait = imgRes?.largePortraitCell ?: ""
            // Both branches use the same xlargeLandscape key for the extra-large slot, with no
            // Cell variant for phones.
            imgResolution.landscapeXLarge = imgRes?.xlargeLandscape ?: ""
            imgResolution.icon = imgRes?.mediumLandscapeCell ?: ""
        }
    }

    /**
     * Serves both the 2.0–3.0 and 3.0–4.0 density ranges. Landscape and landscapeXLarge get the
     * same xlargeLandscape key on both tablets and phones.
     */
    private fun setForXXXHDPI(isTablet: Boolean, imgRes: RaiImageResolution?) {
        if (isTablet) {
            imgResolution.landscape = imgRes?.xlargeLandscape ?: ""
            imgResolution.portrait = imgRes?.largePortrait ?: ""
            imgResolution.landscapeXLarge = imgRes?.xlargeLandscape ?: ""
            imgResolution.icon = imgRes?.largeLandscape ?: ""
        } else {
            imgResolution.landscape = imgRes?.xlargeLandscape ?: ""
            imgResolution.portrait = imgRes?.largePortraitCell ?: ""
            imgResolution.landscapeXLarge = imgRes?.xlargeLandscape ?: ""
            imgResolution.icon = imgRes?.largeLandscapeCell ?: ""
        }
    }
}
