/*
 * Binds one downloaded program to a list row, showing its image, title, size, duration and
 * download state, and sends taps to the play, menu and selection callbacks. bindData picks the
 * item that drives the row and hands it to the DownloadButton, whose listener rewrites the info
 * text as the download changes state. It then chooses between the completed and not-completed
 * layouts. singleDownloadCompleted reads the item's downloadStatus to decide whether playback is
 * allowed, and enableSingleDownloadButton applies that choice to the image and play views.
 * selectItem switches the row between selection mode, where the checkbox replaces the download
 * controls, and normal mode.
 */
package it.evrinex.ui.mylist.download.viewholder

import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import it.evrinex.R
import it.evrinex.services.utils.extensions.isNetworkAvailable
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.apiclient.setAvaibilityLabel
import it.evrinex.databinding.ItemDownloadBodyDetails2Binding
import it.evrinex.download.listener.DownloadListener
import it.evrinex.download.ui.DownloadButton
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import it.evrinex.services.utils.extensions.loadImageFromStorageAbsolutePath
import it.evrinex.services.utils.extensions.setOrGone
import it.evrinex.ui.mylist.MyListBaseViewHolder
import it.evrinex.ui.mylist.download.download_interface.DownloadSingleProgramInterface
import it.evrinex.ui.mylist.download.download_interface.NotifyCheckInterface
import it.evrinex.ui.mylist.download.uimodel.RaiDownloadProgram
import it.evrinex.ui.mylist.download.utils.toSize

/**
 * imgResolution.landscape sets the size requested from the network image loader. The two
 * interfaces and the listener receive every user action from this row.
 */
class DownloadSingleViewHolder(
    private val viewBinding: ItemDownloadBodyDetails2Binding,
    private val notifyCheckInterface: NotifyCheckInterface,
    private val downloadSingleProgramInterface: DownloadSingleProgramInterface,
    private val downloadListener: DownloadListener,
    private val imgResolution: ImgResolution
) : MyListBaseViewHolder<RaiDownloadProgram>(viewBinding.root) {

    init {
        // Runs once per holder, not once per bind. The base class gets the status colour and the
        // delete icon as a bitmap; if the drawable cannot be loaded, null is passed instead.
        setButtonColor(ContextCompat.getColor(viewBinding.root.context, R.color.color_status_3))
        val drawable =
            AppCompatResources.getDrawable(viewBinding.root.context, R.drawable.ico_delete_white)
        setButtonImage(drawable?.toBitmap())
        // Clips the details layout to the outline the base class provides, so its children are cut
        // to that shape.
        viewBinding.layoutDownloadBodyDetails.clipToOutline = true
        viewBinding.layoutDownloadBodyDetails.outlineProvider = getAllViewOutlineProvider()
    }

    override fun bindData(data: RaiDownloadProgram) {
        // When the network is available, the remote image loads at the landscape resolution;
        // otherwise the row uses the copy saved on the device at data.localImage.
        if (isNetworkAvailable(viewBinding.root.context)) {
            viewBinding.imgDownload.loadImageCenterCrop(data.image, imgResolution.landscape)
        } else {
            viewBinding.imgDownload.loadImageFromStorageAbsolutePath(data.localImage)
        }
        viewBinding.txtDownloadTitle.text = data.title
        selectItem(data.isSelected)
        // This block runs only for programs with at least one season entry. With none, the row
        // gets only the image, title, selection state and check listener.
        if (data.seasons.isNotEmpty()) {
            setWorks(true)
            // The program's own item takes priority. Otherwise the first item of the first season
            // is used, so details is null only when that season list is empty.
            val details: RaiDownloadItem? =
                data.raiDownloadItem ?: data.seasons.values.firstOrNull()?.firstOrNull()

            // Duration comes only from raiDownloadItem, not from the fallback details, so a
            // program without its own item gets an empty string here.
            val time =
                if (data.raiDownloadItem?.durationMin.isNullOrBlank() == false) {
                    itemView.resources.getString(R.string.label_minutes, data.raiDownloadItem?.durationMin)
                } else {
                    ""
                }
            viewBinding.txtDownloadDuration.setOrGone(time)
            viewBinding.txtDownloadDescription.text = details?.description
            // totalSizeMb is truncated to a whole Long before toSize formats it, so 512.9 becomes
            // 512.
            viewBinding.txtDownloadSpace.text = data.totalSizeMb.toLong().toSize(itemView.context)
            // The button is keyed by contentItemId and starts from the item's stored state name
            // and progress. The listener captures this item, so its callbacks act on that id.
            details?.let { it ->
                viewBinding.downloadButton.init(
                    uniqueName = it.contentItemId,
                    state = it.state.name,
                    progress = it.downloadProgress.toInt(),
                    listener = object : DownloadButton.DownloadButtonInterface {
                        override val raiDownloadTracker: RaiDownloadTracker
                            get() = downloadListener.raiDownloadTracker

                        override val lifeCycleOwner: LifecycleOwner
                            get() = downloadListener.lifeCycleOwner!!

                        override fun pauseDownload() {
                            downloadListener.pauseDownload(it.contentItemId)
                        }

                        override fun startDownload() {
                        }

                        override fun restartDownload() {
                            downloadListener.restartDownload(it.contentItemId)
                        }

                        override fun cancelDownload() {
                            downloadListener.cancelDownload(it.contentItemId)
                        }

                        override fun updateDownloadInfo(item: RaiDownloadItem?) {
                            // A null item falls to the else branch and clears the text. Progress
                            // is truncated by toInt, so 42.7 shows as 42%.
                            when (item?.state) {
                                RaiDownloadState.DOWNLOADING, RaiDownloadState.RESTARTING -> {
                                    val label = "${itemView.resources.getString(R.string.download_label_works)} (${item?.downloadProgress?.toInt() ?: it.downloadProgress.toInt()}%)"
                                    viewBinding.txtDownloadInfo.text = label
                                }
                                RaiDownloadState.STOPPED -> {
                                    viewBinding.txtDownloadInfo.text =
                                        itemView.resources.getString(R.string.download_label_pause)
                                }
                                RaiDownloadState.FAILED -> {
                                    viewBinding.txtDownloadInfo.text =
                                        itemView.resources.getString(R.string.label_download_interrupted)
                                }
                                RaiDownloadState.JUST_COMPLETED -> {
                                    viewBinding.txtDownloadInfo.text =
                                        itemView.resources.getString(R.string.label_download_completed)
                                }
                                RaiDownloadState.COMPLETED -> {
                                    // Completion reapplies the completed layout using the bound
                                    // program, not the item passed in.
                                    singleDownloadCompleted(data)
                                }
                                else -> {
                                    viewBinding.txtDownloadInfo.text = ""
                                }
                            }
                        }

                        override fun goToDownloadPage() {
                        }
                    }
                )
            }
            // The play listeners come before the state, whose expired download makes play unclickable.
            viewBinding.imgDownloadItemPlay.setOnClickListener { details?.let { it1 -> downloadSingleProgramInterface.openPlayerOffline(it1) } }
            viewBinding.imgDownload.setOnClickListener { details?.let { it1 -> downloadSingleProgramInterface.openPlayerOffline(it1) } }
            // download terminato
            if (details?.state ?: null == RaiDownloadState.COMPLETED) {
                singleDownloadCompleted(data)
            } else {
                singleDownloadNotCompleted()
            }

            viewBinding.layoutText.setOnClickListener {
                // Tapping the text area toggles the description between shown and gone.
                if (viewBinding.txtDownloadDescription.isVisible) {
                    viewBinding.txtDownloadDescription.visibility = View.GONE
                } else {
                    viewBinding.txtDownloadDescription.visibility = View.VISIBLE
                }
            }
            viewBinding.imgDownloadExtra.setOnClickListener { details?.let { it1 -> downloadSingleProgramInterface.open3DotsDialog(it1) } }
            // Widens the menu icon's touch target to the whole download layout.
            extendTapArea(viewBinding.layoutDownload, viewBinding.imgDownloadExtra)
        }
        viewBinding.check.setOnClickListener {
            // Toggles the selection, with null counting as not selected, so the sequence goes
            // null, true, false, true and so on.
            data.isSelected = data.isSelected != true
            selectItem(data.isSelected)
            // The callback takes no argument; it learns only that a selection changed, after
            // data.isSelected already holds the new value.
            notifyCheckInterface.check()
        }
    }

    /**
     * null means selection mode is off, so the checkbox hides and the download controls show. true
     * or false shows the checkbox in place of the controls, tinted accent or grey with SRC_IN,
     * with the matching background.
     */
    private fun selectItem(isSelected: Boolean?) {
        with(viewBinding.check) {
            if (isSelected == null) {
                viewBinding.check.isVisible = false
                viewBinding.layoutDownload.isVisible = true
            } else {
                viewBinding.check.isVisible = true
                viewBinding.layoutDownload.isVisible = false
                if (isSelected) {
                    viewBinding.check.setColorFilter(
                        ContextCompat.getColor(
                            viewBinding.root.context,
                            R.color.colorAccent
                        ),
                        android.graphics.PorterDuff.Mode.SRC_IN
                    )
                    viewBinding.check.setBackgroundResource(R.drawable.ico_colored_check)
                } else {
                    viewBinding.check.setColorFilter(
                        ContextCompat.getColor(
                            viewBinding.root.context,
                            R.color.color_grey
                        ),
                        android.graphics.PorterDuff.Mode.SRC_IN
                    )
                    viewBinding.check.setBackgroundResource(R.drawable.ic_check_box_empty)
                }
            }
        }
    }


    /**
     * Called both from bindData and from the button listener when the state turns COMPLETED. The
     * menu icon is shown first, then downloadStatus decides the rest.
     */
    private fun singleDownloadCompleted(raiDownloadProgram: RaiDownloadProgram) {
        viewBinding.imgDownloadExtra.visibility = View.VISIBLE
        viewBinding.imgDownloadExtra.setImageResource(R.drawable.ic_bullet_menu)
    // The watch position is looked up in userSeekPercent by the item's user. A missing item or
    // entry gives -1, which setProgress treats as no progress and hides the bar.
    val currentProgress = raiDownloadProgram.raiDownloadItem?.let { it.userSeekPercent?.get(raiDownloadProgram.raiDownloadItem?.user) } ?: -1
        // expired and removed both dim the row and show the problem icon, while unknown and valid
        // allow playback. Any other status, null included, leaves those views as they were.
        when (raiDownloadProgram.raiDownloadItem?.downloadStatus) {
            "expired" -> {
                viewBinding.txtDownloadInfo.text = itemView.resources.getString(R.string.download_label_expired)
                viewBinding.txtDownloadInfo.setTextColor(ContextCompat.getColor(viewBinding.root.context, R.color.color_status_3))
                enableSingleDownloadButton(false)
                viewBinding.imgDownloadItemPlay.setBackgroundResource(android.R.color.transparent)
                viewBinding.imgDownloadItemPlay.setImageResource(R.drawable.ic_download_problem)
                viewBinding.progressUser.isVisible = false
            }
            "unknown", "valid" -> {
                setProgress(currentProgress)
                enableSingleDownloadButton(true)
                viewBinding.imgDownloadItemPlay.setBackgroundResource(R.drawable.bkg_play_rounded)
                viewBinding.imgDownloadItemPlay.setImageResource(R.drawable.ico_play_white)
                viewBinding.txtDownloadInfo.text = ""
                // Only a non-null daysToExpire makes the availability label replace the cleared
                // text, with days truncated to Int.
                raiDownloadProgram.raiDownloadItem?.daysToExpire?.let { days ->
                    setAvaibilityLabel(
                        availabilityDaysTextView = viewBinding.txtDownloadInfo,
                        days = days.toInt(),
                        textColor = R.color.color_status_3,
                        boldTextColor = R.color.color_status_2,
                        labelSingleDay = R.string.label_availabilities_single_day,
                        labelDays = R.string.label_availabilities_days
                    )
                }
            }
            "removed" -> {
                viewBinding.txtDownloadInfo.text = itemView.resources.getString(R.string.download_label_expired)
                viewBinding.txtDownloadInfo.setTextColor(ContextCompat.getColor(viewBinding.root.context, R.color.color_status_3))
                enableSingleDownloadButton(false)
                viewBinding.imgDownloadItemPlay.setBackgroundResource(android.R.color.transparent)
                viewBinding.imgDownloadItemPlay.setImageResource(R.drawable.ic_download_problem)
                viewBinding.progressUser.isVisible = false
            }
        }
    }

    private fun setProgress(userProgress: Int) {
        // Only a strictly positive value shows the bar, so both 0 and the -1 default hide it.
        if (userProgress > 0) {
            viewBinding.progressUser.isVisible = true
            viewBinding.progressUser.progress = userProgress
        } else {
            viewBinding.progressUser.isVisible = false
        }
    }


    private fun singleDownloadNotCompleted() {
        // An unfinished download cannot be played and has no menu; the download button shows
        // instead.
        enableSingleDownloadButton(false)
        viewBinding.imgDownloadExtra.visibility = View.GONE
        viewBinding.downloadButton.visibility = View.VISIBLE
    }

    private fun enableSingleDownloadButton(enable: Boolean) {
        if (enable) {
            viewBinding.imgDownload.alpha = 1F
        } else {
            // Dimming to 30% opacity marks the image as unavailable. Clickability and the enabled
            // state follow the same flag.
            viewBinding.imgDownload.alpha = 0.3F
        }
        viewBinding.imgDownloadItemPlay.isClickable = enable
        viewBinding.imgDownload.isEnabled = enable
    }

    private fun extendTapArea(parent: View, child: View) {
        // Posted so it runs after layout, when the parent's hit rect has real dimensions.
        parent.post {

            val rect = Rect()
            val childRect = Rect()
            parent.getHitRect(rect)
            child.getHitRect(childRect)

            // The rect is rebuilt in the parent's own coordinates to cover the whole parent. For
            // example, a 300 by 80 parent gives 0,0,300,80, so a touch anywhere in the parent goes
            // to the child.
            childRect.left = 0
            childRect.top = 0
            childRect.right = rect.width()
            childRect.bottom = rect.height()

            // A view holds a single TouchDelegate, so this replaces any delegate set earlier on
            // the parent.
            parent.touchDelegate = TouchDelegate(childRect, child)

        }
    }
}
