/*
 * Binds one downloaded program into a list row: thumbnail, title, selection checkbox and, for
 * programs with seasons, an episode count and a live status line. bindData stores the program in
 * boundProgram and fills the views. For seasoned programs it registers a download tracker observer
 * whose updates reach updateMultiDownloadState only while that program is still bound. The
 * checkbox click flips isSelected, redraws via selectItem and calls NotifyCheckInterface, while
 * row and arrow taps go to DownloadMultiProgramInterface.
 */
package it.evrinex.ui.mylist.download.viewholder

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import it.evrinex.R
import it.evrinex.services.utils.extensions.isNetworkAvailable
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.databinding.ItemDownloadBodyDetails2Binding
import it.evrinex.download.listener.DownloadListener
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import it.evrinex.services.utils.extensions.loadImageFromStorageAbsolutePath
import it.evrinex.services.utils.extensions.setOrGone
import it.evrinex.ui.mylist.MyListBaseViewHolder
import it.evrinex.ui.mylist.download.download_interface.NotifyCheckInterface
import it.evrinex.ui.mylist.download.uimodel.RaiDownloadProgram

class DownloadMultiViewHolder(private val viewBinding: ItemDownloadBodyDetails2Binding,
                              private val notifyCheckInterface: NotifyCheckInterface,
                              private val downloadMultiProgramInterface: DownloadMultiProgramInterface,
                              private val downloadListener: DownloadListener,
                              private val imgResolution: ImgResolution
): MyListBaseViewHolder<RaiDownloadProgram>(viewBinding.root) {

    /**
     * Gives the base holder's action button a coloured background and the delete icon, and clips
     * the details layout to the outline from allViewOutlineProvider.
     */
    init {
        this.setButtonColor(ContextCompat.getColor(this.viewBinding.root.context, R.color.color_status_3))
        this.setButtonImage(AppCompatResources.getDrawable(this.viewBinding.root.context, R.drawable.ico_delete_white)?.toBitmap())
        viewBinding.layoutDownloadBodyDetails.clipToOutline = true
        viewBinding.layoutDownloadBodyDetails.outlineProvider = allViewOutlineProvider
    }

    /**
     * Tracker callbacks compare against this, since an observer added for an earlier program may
     * still fire after the holder is rebound.
     */
    private var boundProgram: RaiDownloadProgram? = null

    override fun bindData(data: RaiDownloadProgram) {
        boundProgram = data
        val context = viewBinding.root.context
        // Online loads the remote image at landscape resolution; offline falls back to the locally
        // stored copy.
        if (isNetworkAvailable(context)) {
            viewBinding.imgDownload.loadImageCenterCrop(data.image, imgResolution.landscape)
        } else viewBinding.imgDownload.loadImageFromStorageAbsolutePath(data.localImage)
        viewBinding.txtDownloadTitle.text = data.title

        selectItem(data.isSelected)

        // Only programs with seasons get the episode count, arrow, open-on-tap and status line;
        // the else branch resets each of these so a recycled row keeps nothing from a previous
        // bind.
        if (data.seasons.isNotEmpty()) {
            setWorks(true)
            // Exactly one episode uses the singular string; any other count uses the plural.
            if (data.totalEpisode == 1) {
                viewBinding.txtDownloadDuration.setOrGone(this.viewBinding.root.context.getString(R.string.download_label_episode, data.totalEpisode.toString()))
            } else viewBinding.txtDownloadDuration.setOrGone(this.viewBinding.root.context.getString(R.string.download_label_episodes, data.totalEpisode.toString()))
            this.viewBinding.imgDownloadItemPlay.visibility = View.GONE
            this.viewBinding.imgDownloadExtra.visibility = View.VISIBLE
            this.viewBinding.imgDownloadExtra.setImageResource(R.drawable.ic_arrow_right)
            // The tracker map is cut to this program's items, and the result is applied only if
            // boundProgram still has the same programId, so updates for a program the row no
            // longer shows are dropped.
            downloadListener.raiDownloadTracker.addDownloadMapObserver(downloadListener.lifeCycleOwner) { downloads ->
                val mapFiltered = downloads.filter { download ->
                    download.programId == data.programId
                }
                if (boundProgram?.programId == data.programId) updateMultiDownloadState(mapFiltered)
            }
            this.viewBinding.imgDownloadExtra.setOnClickListener {
                this.downloadMultiProgramInterface.openDownloadItem(data)
            }
            this.viewBinding.layoutDownloadBodyDetails.setOnClickListener {
                this.downloadMultiProgramInterface.openDownloadItem(data)
            }
            extendTapArea(this.viewBinding.layoutDownload, this.viewBinding.imgDownloadExtra)
        } else {
            viewBinding.txtDownloadDuration.visibility = View.GONE
            viewBinding.txtDownloadInfo.text = ""
            this.viewBinding.imgDownloadExtra.visibility = View.GONE
            this.viewBinding.imgDownloadExtra.setOnClickListener(null)
            this.viewBinding.layoutDownloadBodyDetails.setOnClickListener(null)
            // Removes the delegate that extendTapArea installs for seasoned programs.
            this.viewBinding.layoutDownload.touchDelegate = null
        }
        viewBinding.check.setOnClickListener {
            // A null flag counts as false, so the first tap selects.
            data.isSelected = (!(data.isSelected ?: false))
            selectItem(data.isSelected)
            this.notifyCheckInterface.check()
        }
    }

    /**
     * Null hides the checkbox and shows layoutDownload; true or false shows the checkbox instead,
     * tinted accent with the filled icon or grey with the empty one.
     */
    private fun selectItem(isSelected: Boolean?) {
        with (viewBinding.check) {
            if (isSelected == null) {
                this.visibility = View.GONE
                viewBinding.layoutDownload.visibility = View.VISIBLE
            } else {
                this.visibility = View.VISIBLE
                viewBinding.layoutDownload.visibility = View.GONE
                if (isSelected) {
                    this.setColorFilter(ContextCompat.getColor(viewBinding.root.context, R.color.colorAccent), PorterDuff.Mode.SRC_IN)
                    this.setBackgroundResource(R.drawable.ico_colored_check)
                } else {
                    this.setColorFilter(ContextCompat.getColor(viewBinding.root.context, R.color.color_grey), PorterDuff.Mode.SRC_IN)
                    this.setBackgroundResource(R.drawable.ic_check_box_empty)
                }
            }
        }
    }

    /**
     * Branches are tested in order and the first match wins. An empty list matches the first,
     * since no item differs from COMPLETED, and clears the text. Mixed lists skip the three
     * all-same checks: one STOPPED plus one DOWNLOADING shows the works label, while one COMPLETED
     * plus one FAILED falls to else.
     */
    private fun updateMultiDownloadState(programDownloads: List<RaiDownloadItem>) {
        when {
            !programDownloads.any { download -> download.state != RaiDownloadState.COMPLETED } -> {
                // Program downloaded completely - nothing to show
                viewBinding.txtDownloadInfo.text = ""
            }
            !programDownloads.any { download -> download.state != RaiDownloadState.STOPPED } -> {
                // Every download of the program is in pause
                viewBinding.txtDownloadInfo.text = this.itemView.resources.getString(R.string.download_label_pause)
            }
            !programDownloads.any { download -> download.state != RaiDownloadState.FAILED } -> {
                // Every download of the program has failed
                viewBinding.txtDownloadInfo.text = this.itemView.resources.getString(R.string.label_download_interrupted)
            }
            programDownloads.any { download -> download.state == RaiDownloadState.DOWNLOADING || download.state == RaiDownloadState.RESTARTING } -> {
                viewBinding.txtDownloadInfo.text = this.itemView.resources.getString(R.string.download_label_works)
            }
            else -> {
                viewBinding.txtDownloadInfo.text = ""
            }
        }
    }

    /**
     * Posted so hit rects are read after layout. The delegate area runs from (0,0) to the parent's
     * width and height, so a touch anywhere in a 400x120 parent goes to child.
     */
    private fun extendTapArea(parent: View, child: View) {
        parent.post {
            val rect = Rect()
            val childRect = Rect()
            parent.getHitRect(rect)
            child.getHitRect(childRect)
            childRect.left = 0
            childRect.top = 0
            childRect.right = rect.width()
            childRect.bottom =  rect.height()
            parent.touchDelegate = TouchDelegate(childRect, child)
        }
    }
}
