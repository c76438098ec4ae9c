/*
 * Plays one item chosen from the launch arguments: a downloaded video read from the download
 * cache, an on-demand video loaded by path id, or otherwise a live channel. Each route sets the
 * shared playerMetaDataHelper.currentItem (or clears it for a download) and reaches play(), either
 * directly or when the view model publishes the resolved media entity. play() builds the source
 * through refreshMediaSource(), creates the ExoPlayer once and keeps it in the shared
 * playerStatus, then hands the source to the ad helper or starts it itself. The episode and
 * settings panels share one container that closePanel() empties, and saveSeek() records the
 * position before another episode loads and in onDestroy, before the player is released.
 */
package it.evrinex.ui.player

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import it.evrinex.R
import it.evrinex.analytics.MetaDataType
import it.evrinex.cmcd.OkHttpDataSourceFactory
import it.evrinex.core.AnalyticsPlayerEventListener
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.PlayerStatus
import it.evrinex.databinding.ActivityPlayerBinding
import it.evrinex.databinding.FragmentPlayerNextBinding
import it.evrinex.databinding.FragmentPlayerSettingsBinding
import it.evrinex.downloadold.di.NEW_DM
import it.evrinex.downloadold.di.NEW_SC
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.utils.toRaiDownloadItem
import it.evrinex.mobilerepository.local.model.DownloadInfo
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.player.exoplayer.applyOptions
import it.evrinex.ui.player.exoplayer.buildMediaSource
import it.evrinex.ui.player.exoplayer.buildOfflineMediaSource
import it.evrinex.ui.player.exoplayer.clearOptions
import it.evrinex.ui.player.exoplayer.getTracks
import it.evrinex.ui.player.mapper.trasformListInMediaEntity
import it.evrinex.ui.player.zenvotor.MobilePlayerDataProvider
import it.evrinex.ui.player.zenvotor.ZenvotorHelper
import it.evrinex.ui.valsafen.vod.ValsaFenVodViewModel
import it.evrinex.zenvotor_core.PlayerAdUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * The Kotlin app's player: plays what its arguments name (PlayerActivityArgs) through its view
 * model (ValsaFenVodViewModel): a video from where the user left it (saved again on close), with
 * its episode list and, at its end, the next episodes; a live channel; or a download, from the
 * download cache (from where the user left it, saved again on close). The stream is resolved
 * through the media service and plays on ExoPlayer after the ad break the ad SDK plays, with
 * the play trackers listening; the settings panel switches the audio and subtitle tracks.
 */
class PlayerActivity : AppCompatActivity(), PlayerAdUi, MobilePlayerDataProvider {

    private val viewModel: ValsaFenVodViewModel by viewModel()
    /**
     * Holds the ExoPlayer and the isPlayingAd flag read here; play() reuses whatever player it
     * already holds, and onDestroy clears it.
     */
    private val playerStatus: PlayerStatus by inject()
    /**
     * Its currentItem is what play(), refreshMediaSource(), getDuration(), contentIsUnderLicense()
     * and saveSeek() all read; null here means a download is playing.
     */
    private val playerMetaDataHelper: PlayerMetaDataHelper by inject()
    private val zenvotorHelper: ZenvotorHelper by inject()
    private val analyticsPlayerEventListener: AnalyticsPlayerEventListener by inject()

    private lateinit var binding: ActivityPlayerBinding
    private lateinit var args: PlayerActivityArgs
    private var playerView: StyledPlayerView? = null
    /**
     * Set only when play() builds a new player; showSettings() does nothing while it is null.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Once set, refreshMediaSource() returns it ahead of any online item, so the download keeps
     * playing from this source.
     */
    private var offlineSource: MediaSource? = null
    private var offlineItem: RaiDownloadItem? = null
    /**
     * Used only when currentItem is null; for example, 90 saved seconds become 90000 ms.
     */
    private var offlineStartMillis = 0L
    /**
     * When the content ends outside an ad and this list has entries, the next-episodes panel
     * opens.
     */
    private var nextEpisodes: List<PlayerMetaDataHelper.RaiMediaEntity> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An intent without extras is read as an empty Bundle instead of passing null.
        args = PlayerActivityArgs.fromBundle(intent.extras ?: Bundle())
        binding.playerLoader.isVisible = true

        viewModel.viewModelState.observe(this) {
            // The player closes on any loading error, since there is then nothing to play.
            if (it.status == DataStateStatus.LOADING_ERROR) finish()
        }
        // Each resolved entity the view model publishes runs play(); a null entity closes the
        // activity.
        viewModel.getLoadedMediapolisEntity().observe(this) { if (it == null) finish() else play() }
        val episodesButton = findViewById<Button>(R.id.btn_player_episodes)
        // The button shows only when the list has episodes, and its listener is set again on every
        // update so it opens the latest list, falling back to the default title when the list has
        // none.
        viewModel.episodeList.observe(this) { list ->
            episodesButton.isVisible = !list?.episodes.isNullOrEmpty()
            episodesButton.setOnClickListener {
                showEpisodes(list?.title ?: getString(R.string.kplayer_episodes), list?.episodes.trasformListInMediaEntity(null, null))
            }
        }
        // A missing next list becomes empty, so the end-of-content panel stays shut.
        viewModel.prevAndnextVOD.observe(this) { nextEpisodes = it?.nextEpisodeList.orEmpty() }
        findViewById<Button>(R.id.btn_player_settings).setOnClickListener { showSettings() }

        // The content id argument wins over the id inside vodOffline. A download is checked before
        // a video path, and the live route is taken only when both are absent.
        val offlineId = args.vodOfflineContentId ?: args.vodOffline?.id
        when {
            offlineId != null -> playOffline(offlineId)
            args.vodPathId != null -> loadVod(args.vodPathId!!, args.videoType)
            else -> viewModel.getLiveItem(args.livePathId, args.liveChannelName).observe(this) { item ->
                if (item == null) finish() else resolve(item)
            }
        }
    }

    /** The video at [pathId]: its document with the user's saved position, then its stream and the episodes after it. */
    private fun loadVod(pathId: String, videoType: MetaDataType) {
        viewModel.getVideoItem(pathId, videoType, true).observe(this) { item ->
            if (item == null) return@observe finish()
            // The stream is resolved first; the episodes after this one are then asked for within
            // the program path from the arguments, which is empty when absent.
            resolve(item)
            viewModel.loadNextVOD(item, args.programPathId.orEmpty())
        }
    }

    private fun resolve(item: PlayerMetaDataHelper.RaiMediaEntity) {
        // This must be set before loadMediapolis, because play() reads the stream url and the
        // start time from currentItem.
        playerMetaDataHelper.currentItem = item
        viewModel.loadMediapolis(item)
    }

    /** The download [contentId] from the download cache (as the download tracker stored it), where the user left it. */
    private fun playOffline(contentId: String) {
        // Only a completed download plays; a missing or unfinished one closes the activity.
        val download = get<DownloadManager>(named(NEW_DM)).downloadIndex.getDownload(contentId)
            ?.takeIf { it.state == Download.STATE_COMPLETED } ?: return finish()
        // With no upstream factory, reads are served only from the cache and nothing is fetched
        // from the network.
        val cacheFactory = CacheDataSource.Factory().setCache(get<SimpleCache>(named(NEW_SC))).setUpstreamDataSourceFactory(null)
        // A null source from the builder also closes the activity.
        offlineSource = buildOfflineMediaSource(cacheFactory, download.request.uri, download.request.toMediaItem()) ?: return finish()
        offlineItem = download.request.data.toRaiDownloadItem()
        // The saved seconds from vodOffline default to 0 when it is absent; for example, 125
        // becomes 125000 ms.
        offlineStartMillis = (args.vodOffline?.userSeekInSec ?: 0L) * 1000
        // With no current item, play() starts at offlineStartMillis and has no ad tag to pass on.
        playerMetaDataHelper.currentItem = null
        play()
    }

    /** Plays the current item (the first time after its ad break, when it has one). */
    private fun play() {
        // With no source (no item, or no stream url) there is nothing to play, so the activity
        // closes.
        val source = refreshMediaSource() ?: return finish()
        binding.playerLoader.isVisible = false
        // An online item starts at its own startTimeInMillis. Otherwise playback starts at
        // offlineStartMillis, which stays 0 outside a download, so a live item without a start
        // time begins at 0.
        val start = playerMetaDataHelper.currentItem?.startTimeInMillis ?: offlineStartMillis
        // A player that already exists, for example after an episode is picked, is reused: only
        // the new source and start position are set, with no new view, listeners or ad break.
        playerStatus.exoPlayer?.let { player ->
            player.setMediaSource(source, start)
            player.prepare()
            player.play()
            return
        }
        // The selector is kept so showSettings() can read and switch tracks through it.
        val selector = DefaultTrackSelector(this).also { trackSelector = it }
        val player = ExoPlayer.Builder(this).setTrackSelector(selector).build()
        playerStatus.exoPlayer = player
        player.addAnalyticsListener(analyticsPlayerEventListener)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Reaching the end during an ad does not open the panel, and neither does an empty
                // next list.
                if (playbackState == Player.STATE_ENDED && !playerStatus.isPlayingAd && nextEpisodes.isNotEmpty()) {
                    showEpisodes(getString(R.string.kplayer_next_title), nextEpisodes)
                }
            }

            /** The open settings panel is drawn again with the tracks now chosen. */
            override fun onTracksChanged(tracks: Tracks) {
                // Only an open settings panel is redrawn. Any other panel lacks rv_settings and
                // stays as it is; so tapping a track, which changes the tracks, redraws the rows
                // with the new selection.
                if (binding.playerPanel().findViewById<RecyclerView>(R.id.rv_settings) == null) return
                closePanel()
                showSettings()
            }
        })
        // The view is built once and kept in playerView, so showAdUI() and showUi() can toggle its
        // controls.
        val view = StyledPlayerView(this).also { it.player = player }
        binding.rootPlayer.addView(view)
        playerView = view

        val adTag = playerMetaDataHelper.currentItem?.dfpData
        // When the helper accepts the tag, view and player, the source and start position are
        // passed to it together with this activity as its ad UI and data provider, and this branch
        // calls setMediaSource on nothing itself; otherwise the content starts straight away.
        if (ZenvotorHelper.INIT.canBeInitialiazed(adTag, view, player)) lifecycleScope.launch {
            zenvotorHelper.initializeZenvoTorCore(
                lifecycleScope, this@PlayerActivity, player, view, this@PlayerActivity, source, start, adTag.orEmpty(), dataProvider = this@PlayerActivity
            )
            zenvotorHelper.playZenvotorAds()
        } else {
            player.setMediaSource(source, start)
            player.prepare()
            player.play()
        }
    }

    /** The episode panel: [episodes] under [title]; one tapped plays (the one playing is saved first). */
    private fun showEpisodes(title: String, episodes: List<PlayerMetaDataHelper.RaiMediaEntity>) {
        val panel = FragmentPlayerNextBinding.inflate(layoutInflater, binding.playerPanel(), true)
        panel.txtEpisodeListTitle.text = title
        panel.imgEpisodeListBack.setOnClickListener { closePanel() }
        panel.rvEpisodeList.layoutManager = LinearLayoutManager(this)
        panel.rvEpisodeList.adapter = PanelAdapter(episodes.map { episode ->
            PanelRow(listOfNotNull(episode.nameParentProg, episode.name).joinToString(" - "), false) {
                closePanel()
                // The position is saved before stop and before currentItem changes, so it is
                // stored against the episode that was playing.
                saveSeek()
                playerStatus.exoPlayer?.stop()
                binding.playerLoader.isVisible = true
                loadVod(episode.pathId.orEmpty(), MetaDataType.TYPE_VOD)
            }
        })
    }

    /** The settings panel: the audio tracks and the subtitles (or none) of what plays; one tapped is switched to. */
    private fun showSettings() {
        // Nothing opens until both the player and its selector exist.
        val player = playerStatus.exoPlayer ?: return
        val selector = trackSelector ?: return
        val panel = FragmentPlayerSettingsBinding.inflate(layoutInflater, binding.playerPanel(), true)
        panel.txtPlayerSettingsClose.setOnClickListener { closePanel() }
        panel.rvSettings.layoutManager = LinearLayoutManager(this)
        val audio = player.getTracks(this, selector, C.TRACK_TYPE_AUDIO)
        val subtitles = player.getTracks(this, selector, C.TRACK_TYPE_TEXT)
        // The rows run as audio tracks, then an off row (marked when no subtitle is selected, and
        // tapping it clears the text options), then the subtitle tracks.
        panel.rvSettings.adapter = PanelAdapter(
            audio.map { PanelRow(getString(R.string.kplayer_audio, it.label), it.isSelected) { selector.applyOptions(player, it.trackInfo, C.TRACK_TYPE_AUDIO) } } +
                PanelRow(getString(R.string.kplayer_subtitles_off), subtitles.none { it.isSelected }) { selector.clearOptions(player, C.TRACK_TYPE_TEXT) } +
                subtitles.map { PanelRow(getString(R.string.kplayer_subtitles, it.label), it.isSelected) { selector.applyOptions(player, it.trackInfo, C.TRACK_TYPE_TEXT) } }
        )
    }

    /**
     * The panel container is looked up from the root on every call.
     */
    private fun ActivityPlayerBinding.playerPanel(): ViewGroup = root.findViewById(R.id.player_panel)

    /**
     * Removes every view in the container, whichever panel is open.
     */
    private fun closePanel() = binding.playerPanel().removeAllViews()

    /** A line of a panel: its text, whether it is the one chosen, and what tapping it does. */
    private class PanelRow(val text: String, val selected: Boolean, val onClick: () -> Unit)

    private class PanelAdapter(private val rows: List<PanelRow>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // The rows are plain TextViews built in code, with 24 px padding and 16 sp text.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(24, 24, 24, 24)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            (holder.itemView as TextView).apply {
                text = row.text
                // The chosen row takes the selected colour; every other row is white.
                setTextColor(if (row.selected) context.getColor(R.color.kplayer_selected) else Color.WHITE)
                setOnClickListener { row.onClick() }
            }
        }

        override fun getItemCount() = rows.size
    }

    override fun showAdUI() {
        // Controls are hidden during ads and restored by showUi(); both are no-ops before the view
        // exists.
        playerView?.useController = false
    }

    override fun showUi() {
        playerView?.useController = true
    }

    /**
     * Milliseconds as a Double; null for a download, because no current item is set.
     */
    override fun getDuration(): Double? = playerMetaDataHelper.currentItem?.durationMilliSeconds?.toDouble()

    /**
     * False when there is no current item.
     */
    override fun contentIsUnderLicense(): Boolean = playerMetaDataHelper.currentItem?.needsLicense() == true

    /**
     * A download's source is returned first and leaves the loader untouched. For an online item
     * the loader follows showLoading, and the source is built from the entity's id and stream url
     * with CMCD off, using the user_agent factory for both data-source slots. It is null when
     * there is no item or url.
     */
    override fun refreshMediaSource(showLoading: Boolean): MediaSource? {
        offlineSource?.let { return it }
        val item = playerMetaDataHelper.currentItem ?: return null
        val url = item.mediapolisItem?.url ?: return null
        binding.playerLoader.isVisible = showLoading
        val dataSourceFactory = get<DefaultDataSource.Factory>(named("user_agent"))
        return buildMediaSource(
            item.id.orEmpty(), null, get<OkHttpDataSourceFactory>(), dataSourceFactory, dataSourceFactory,
            Uri.parse(url), isCMCDConfigActive = false
        )
    }

    /** Saves where the user got to: in a download, to its stored info; in a video with an id (not a live), to their profile. */
    private fun saveSeek() {
        // Nothing is saved before a player exists.
        val player = playerStatus.exoPlayer ?: return
        offlineItem?.let { download ->
            val info = DownloadInfo(download.user, download.contentItemId, System.currentTimeMillis(), (player.currentPosition * 100 / player.duration).toInt(), player.currentPosition / 1000, null, null, null)
            // This is written on the IO dispatcher in a scope not bound to the activity, so it can
            // finish after onDestroy.
            CoroutineScope(Dispatchers.IO).launch { get<DownloadInfoLocalRepository>().saveSeek(info) }
            return
        }
        val item = playerMetaDataHelper.currentItem ?: return
        // Only an on-demand video with an id, and not during an ad, is saved to the profile.
        if (item.type != MetaDataType.TYPE_VOD || item.id.isNullOrEmpty() || playerStatus.isPlayingAd) return
        viewModel.addSeek(player.currentPosition, player.duration, item.id, item.pathIdParentProg.orEmpty(), item.pathId.orEmpty())
    }

    override fun onDestroy() {
        // The position is saved while the player still exists. Clearing playerStatus afterwards
        // makes a later play() build a new player.
        saveSeek()
        zenvotorHelper.release()
        playerStatus.exoPlayer?.release()
        playerStatus.exoPlayer = null
        super.onDestroy()
    }
}
