package it.evrinex.ui.player

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import it.evrinex.R
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.apiclient.connectionTypeIsWifi
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.cmcd.OkHttpDataSourceFactory
import it.evrinex.cmp.CmpManager
import it.evrinex.common_repository.utils.delegate.DfpUtils
import it.evrinex.common_repository.utils.getDisplayFormat
import it.evrinex.core.AnalyticsPlayerEventListener
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.PlayerStatus
import it.evrinex.databinding.ActivityPlayerBinding
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.player.exoplayer.buildMediaSource
import it.evrinex.ui.player.exoplayer.getSecurityLevel
import it.evrinex.ui.player.mapper.transformVideoItem
import it.evrinex.ui.player.zenvotor.MobilePlayerDataProvider
import it.evrinex.ui.player.zenvotor.ZenvotorHelper
import it.evrinex.zenvotor_core.PlayerAdUi
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * The Kotlin app's player: plays the video its arguments name (PlayerActivityArgs), resolved
 * through the media service, on ExoPlayer, with the ad break the ad SDK plays before it and the
 * play trackers listening.
 */
class PlayerActivity : AppCompatActivity(), PlayerAdUi, MobilePlayerDataProvider {

    private val mobileRepository: MobileRepository by inject()
    private val playerStatus: PlayerStatus by inject()
    private val playerMetaDataHelper: PlayerMetaDataHelper by inject()
    private val zenvotorHelper: ZenvotorHelper by inject()
    private val analyticsPlayerEventListener: AnalyticsPlayerEventListener by inject()

    private lateinit var binding: ActivityPlayerBinding
    private var playerView: StyledPlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val args = PlayerActivityArgs.fromBundle(intent.extras ?: Bundle())
        binding.playerLoader.isVisible = true
        lifecycleScope.launch { play(args) }
    }

    private suspend fun play(args: PlayerActivityArgs) {
        val config = mobileRepository.getMobileConfig().data
        val videoItem = mobileRepository.getVideoItem(args.vodPathId.orEmpty()).data ?: return finish()
        val cmpManager = get<CmpManager>()
        val tcString = cmpManager.getTCString()
        val item = videoItem.transformVideoItem(
            args.videoType, null,
            Triple(cmpManager.getConsents().values.any { it }, tcString, if (tcString.isEmpty()) "0" else "1"),
            this, config, get<RaiAnalyticsFacade>().getGeoLocalizationData(), get<DfpUtils>(), VERSION
        )
        val relink = mobileRepository.getMobileMediapolisRelink(
            item.contentUrl.orEmpty(), getString(R.string.mediapolis_user_agent_device), VERSION,
            connectionTypeIsWifi(this), getDisplayFormat(this), getSecurityLevel(get<SharedPreferencesRepository>())
        ).data
        val url = relink?.playlist?.find { it.type == "main" }?.url ?: return finish()
        item.mediapolisItem = PlayerMetaDataHelper.MediapolisItem(
            url, item.durationMilliSeconds,
            relink.licence_server_map?.drmLicenseUrlValues?.find { it?.drm == "WIDEVINE" }?.licenceUrl
        )
        playerMetaDataHelper.currentItem = item

        val player = ExoPlayer.Builder(this).build()
        playerStatus.exoPlayer = player
        player.addAnalyticsListener(analyticsPlayerEventListener)
        val view = StyledPlayerView(this).also { it.player = player }
        binding.rootPlayer.addView(view)
        playerView = view
        val source = refreshMediaSource() ?: return finish()
        binding.playerLoader.isVisible = false

        val adTag = item.dfpData
        if (ZenvotorHelper.INIT.canBeInitialiazed(adTag, view, player)) {
            zenvotorHelper.initializeZenvoTorCore(
                lifecycleScope, this, player, view, this, source, item.startTimeInMillis, adTag.orEmpty(), dataProvider = this
            )
            zenvotorHelper.playZenvotorAds()
        } else {
            player.setMediaSource(source, item.startTimeInMillis)
            player.prepare()
            player.play()
        }
    }

    override fun showAdUI() {
        playerView?.useController = false
    }

    override fun showUi() {
        playerView?.useController = true
    }

    override fun getDuration(): Double? = playerMetaDataHelper.currentItem?.durationMilliSeconds?.toDouble()

    override fun contentIsUnderLicense(): Boolean = playerMetaDataHelper.currentItem?.needsLicense() == true

    override fun refreshMediaSource(showLoading: Boolean): MediaSource? {
        val item = playerMetaDataHelper.currentItem ?: return null
        val url = item.mediapolisItem?.url ?: return null
        binding.playerLoader.isVisible = showLoading
        val dataSourceFactory = get<DefaultDataSource.Factory>(named("user_agent"))
        return buildMediaSource(
            item.id.orEmpty(), null, get<OkHttpDataSourceFactory>(), dataSourceFactory, dataSourceFactory,
            Uri.parse(url), isCMCDConfigActive = false
        )
    }

    override fun onDestroy() {
        zenvotorHelper.release()
        playerStatus.exoPlayer?.release()
        playerStatus.exoPlayer = null
        super.onDestroy()
    }

    private companion object {
        /** The app version the media service and the ad addresses are told (as the rest of the app). */
        const val VERSION = "7.1.3"
    }
}
