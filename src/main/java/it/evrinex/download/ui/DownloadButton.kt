package it.evrinex.download.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import it.evrinex.R
import it.evrinex.commonui.utils.dpToPx
import it.evrinex.databinding.DownloadButtonBinding
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem

/**
 * Custom download button which reacts to the states in the [RaiDownloadTracker]:
 * 1. No download (state will be "STOPPED", "NOT_DOWNLOADED", "FAILED") => shows a Download Icon
 * that when clicked will start or restart the download
 * 2. Download queued (state will be "QUEUED") => shows a close icon that when clicked will cancel the download
 * 3. Download in progress (state will be "DOWNLOADING", "RESTARTING") => shows progress bar inside a circle
 * that when clicked will pause the download
 * 4. Download completed (state will be "REMOVING", "COMPLETED", "REMOVED", "JUST_COMPLETED") => shows check icon that when clicked will open the download page
 */
class DownloadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /** The download will be queued to be processed */
        private const val QUEUED = "QUEUED"

        /** The download was stopped by the user with pause button */
        private const val STOPPED = "STOPPED"

        /** The download is being restarted */
        private const val RESTARTING = "RESTARTING"

        /** The download encountered an error. The user must restart the download manually */
        private const val FAILED = "FAILED"

        /** The item has never been in the download queue. The download can be started with the download icon */
        private const val NOT_DOWNLOADED = "NOT_DOWNLOADED"

        /** The download is in progress */
        private const val DOWNLOADING = "DOWNLOADING"

        /** The download is being removed */
        private const val REMOVING = "REMOVING"

        /** The download has just completed */
        private const val JUST_COMPLETED = "JUST_COMPLETED"

        /** The download completed */
        private const val COMPLETED = "COMPLETED"

        /** The download was removed */
        private const val REMOVED = "REMOVED"
    }

    private lateinit var binding: DownloadButtonBinding
    private var contentItemId: String = ""
    private var currentState: String = ""
    private var currentProgress: Int = -1
    private var listener: DownloadButtonInterface? = null
    private var hideCompleted: Boolean = false
    private var buttonTintAlwaysVisible: Boolean = false
    private var pauseButtonTint: String = ""
    private var iconPadding: Int = 5

    /**
     * Callbacks the host supplies. The button only forwards clicks and tracker updates to it and
     * keeps no download logic itself.
     */
    interface DownloadButtonInterface {
        val lifeCycleOwner: LifecycleOwner
        val raiDownloadTracker: RaiDownloadTracker

        fun cancelDownload()
        fun startDownload()
        fun pauseDownload()
        fun restartDownload()
        fun goToDownloadPage()
        fun updateDownloadInfo(raiDownloadItem: RaiDownloadItem?)
    }

    /**
     * Inits the download button that will start listening to the download changes for the provided
     * [uniqueName].
     * @param uniqueName the id of the RaiDownloadItem we want to observe.
     * @param state the initial download state.
     * @param progress the initial download progress.
     * @param listener is used to communicate the actions to the activity/fragment
     */
    fun init(
        uniqueName: String,
        state: String,
        progress: Int,
        listener: DownloadButtonInterface
    ) {
        // The id is stored before startObserving, because the observer filters the tracker's items
        // by it.
        this.contentItemId = uniqueName
        this.listener = listener
        // The passed state is drawn at once and stays until the tracker reports an item with this
        // id.
        changeState(state, progress)
        startObserving()
    }

    /**
     * This block runs after the property initializers above it, so the attribute values read here
     * replace those defaults. Declaring those properties below this block would reset them.
     */
    init {
        // The binding is inflated without a parent, so the root's XML layout params are dropped
        // and addView gives it default ConstraintLayout params.
        binding = DownloadButtonBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        // attrs may be null. Every getter below then returns its default.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DownloadButton, 0, 0)

        hideCompleted = typedArray.getBoolean(R.styleable.DownloadButton_hideCompleted, false)
        buttonTintAlwaysVisible =
            typedArray.getBoolean(R.styleable.DownloadButton_buttonTintAlwaysVisible, false)
        pauseButtonTint =
            typedArray.getString(R.styleable.DownloadButton_pauseButtonTint) ?: ""
        // The attribute is in dp and defaults to 5. It is converted with dpToPx and truncated to
        // whole pixels.
        iconPadding =
            typedArray.getFloat(R.styleable.DownloadButton_iconPadding, 5f).dpToPx()
                .toInt()

        // The TypedArray must not be read after recycle, so all attributes are read first.
        typedArray.recycle()

        // iconPadding is from an attr, if none is set it uses default 5dp
        binding.downloadImageview.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
    }

    private fun startObserving() {
        listener?.let {
            // The observer is bound to the host's lifecycle owner. Each call to init registers
            // another one.
            it.raiDownloadTracker.addDownloadMapObserver(it.lifeCycleOwner) { allItems ->
                val raiDownloadItem = allItems.find { item -> item.contentItemId == contentItemId }
                raiDownloadItem?.let { item ->
                    changeState(item.state.name, item.downloadProgress.toInt())
                    listener?.updateDownloadInfo(item)
                }

            }
        }
    }

    /**
     *  Function used to change the icon and start the progress animation using the setProgress.
     *  It depends on the download state. Check [DownloadButton] description for more details.
     */
    private fun changeState(newState: String, newProgress: Int) {
        // Skips redraws when both values repeat. Because currentState starts as "" and
        // currentProgress as -1, the first call always redraws unless it passes exactly those
        // values.
        if (newState == currentState && newProgress == currentProgress) {
            // prevents animation restart/recall of the same state
            return
        }
        currentState = newState
        currentProgress = newProgress

        val pauseButtonColor: Int
        val transparentBackgroundColor: Int

        // All three bars get the progress whatever their visibility, so the bar made visible below
        // already shows the current value.
        binding.pausedDownloadProgressbar.setProgress(newProgress)
        binding.progressDownloadProgressbar.setProgress(newProgress)
        binding.completedDownloadProgressbar.setProgress(newProgress)

        pauseButtonColor = if (pauseButtonTint != "") {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a malformed "#RRGGBB" value.
            Color.parseColor(pauseButtonTint)
        } else {
            // getColor(int, Theme) exists only from API 23. Older devices use the one-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                R.color.white,
                null
            ) else resources.getColor(R.color.white)
        }

        transparentBackgroundColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                R.color.transparent,
                null
            ) else resources.getColor(R.color.transparent)

        val darkBackgroundColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                R.color.color_grey_dark_2,
                null
            ) else resources.getColor(R.color.color_grey_dark_2)

        // There is no else branch. An unknown state still stores the new values and moves all
        // three progress bars, but leaves icon, visibility and click action as they were.
        when (newState) {
            NOT_DOWNLOADED,
            STOPPED,
            FAILED -> {
                binding.downloadImageview.imageTintList = null
                binding.downloadImageview.setImageResource(R.drawable.ico_download_white)
                binding.downloadImageview.visibility = View.VISIBLE

                // NOT_DOWNLOADED removes the paused bar from layout. STOPPED and FAILED keep it
                // visible on a dark background so the partial progress stays shown.
                if (newState == NOT_DOWNLOADED) {

                    binding.pausedDownloadProgressbar.visibility = View.GONE

                    if (buttonTintAlwaysVisible) {
                        binding.downloadImageview.backgroundTintList =
                            ColorStateList.valueOf(darkBackgroundColor)
                    } else {

                        binding.downloadImageview.backgroundTintList =
                            ColorStateList.valueOf(transparentBackgroundColor)
                    }

                } else {

                    binding.pausedDownloadProgressbar.visibility = View.VISIBLE

                    binding.downloadImageview.backgroundTintList =
                        ColorStateList.valueOf(darkBackgroundColor)
                }

                binding.completedDownloadProgressbar.visibility = View.INVISIBLE
                binding.progressDownloadProgressbar.visibility = View.INVISIBLE
                binding.downloadImageview.contentDescription =
                    context.resources.getString(R.string.download_restart_button_action_content_description)
                // The listener captures newState. Each state change replaces it, so a click always
                // acts on the last drawn state.
                binding.downloadImageview.setOnClickListener {
                    if (newState == NOT_DOWNLOADED) {
                        listener?.startDownload()
                    } else
                        listener?.restartDownload()
                }
            }
            QUEUED -> {
                if (buttonTintAlwaysVisible) {
                    binding.downloadImageview.backgroundTintList =
                        ColorStateList.valueOf(darkBackgroundColor)
                } else {
                    binding.downloadImageview.backgroundTintList =
                        ColorStateList.valueOf(transparentBackgroundColor)
                }
                binding.downloadImageview.imageTintList = null
                binding.downloadImageview.setImageResource(R.drawable.ic_close_white)
                binding.progressDownloadProgressbar.visibility = View.INVISIBLE
                binding.completedDownloadProgressbar.visibility = View.INVISIBLE
                binding.pausedDownloadProgressbar.visibility = View.INVISIBLE
                binding.downloadImageview.contentDescription =
                    context.resources.getString(R.string.download_stop_button_action_content_description)
                binding.downloadImageview.setOnClickListener { listener?.cancelDownload() }
            }
            DOWNLOADING,
            RESTARTING -> {
                binding.downloadImageview.backgroundTintList =
                    ColorStateList.valueOf(darkBackgroundColor)
                // The pause tint comes from the pauseButtonTint attribute, or white when none is
                // set.
                binding.downloadImageview.imageTintList = ColorStateList.valueOf(pauseButtonColor)
                binding.downloadImageview.setImageResource(R.drawable.ic_download_stop_white)
                binding.downloadImageview.visibility = View.VISIBLE
                binding.progressDownloadProgressbar.visibility = View.VISIBLE
                binding.completedDownloadProgressbar.visibility = View.INVISIBLE
                binding.pausedDownloadProgressbar.visibility = View.INVISIBLE
                binding.downloadImageview.contentDescription =
                    context.resources.getString(R.string.download_pause_button_action_content_description)
                binding.downloadImageview.setOnClickListener { listener?.pauseDownload() }
            }
            REMOVING,
            COMPLETED,
            REMOVED -> {
                if (buttonTintAlwaysVisible) {
                    binding.downloadImageview.backgroundTintList =
                        ColorStateList.valueOf(darkBackgroundColor)
                } else {
                    binding.downloadImageview.backgroundTintList =
                        ColorStateList.valueOf(transparentBackgroundColor)
                }

                binding.downloadImageview.imageTintList = null
                // With hideCompleted the icon is made INVISIBLE, not GONE, so the button keeps its
                // size.
                if (hideCompleted) {
                    binding.downloadImageview.visibility = View.INVISIBLE
                } else {
                    binding.downloadImageview.setImageResource(R.drawable.ico_downloaded_white)
                }

                binding.completedDownloadProgressbar.visibility = View.INVISIBLE
                binding.pausedDownloadProgressbar.visibility = View.INVISIBLE
                binding.progressDownloadProgressbar.visibility = View.INVISIBLE
                binding.downloadImageview.contentDescription =
                    context.resources.getString(R.string.download_completed_button_action_content_description)
                binding.downloadImageview.setOnClickListener { listener?.goToDownloadPage() }
            }
            // Unlike COMPLETED, this state keeps the completed bar visible and ignores
            // hideCompleted.
            JUST_COMPLETED -> {
                binding.downloadImageview.imageTintList = null
                binding.downloadImageview.backgroundTintList =
                    ColorStateList.valueOf(darkBackgroundColor)
                binding.downloadImageview.setImageResource(R.drawable.ico_downloaded_white)
                binding.completedDownloadProgressbar.visibility = View.VISIBLE
                binding.pausedDownloadProgressbar.visibility = View.INVISIBLE
                binding.progressDownloadProgressbar.visibility = View.INVISIBLE
                binding.downloadImageview.contentDescription =
                    context.resources.getString(R.string.download_completed_button_action_content_description)
                binding.downloadImageview.setOnClickListener { listener?.goToDownloadPage() }
            }
        }
    }
}
