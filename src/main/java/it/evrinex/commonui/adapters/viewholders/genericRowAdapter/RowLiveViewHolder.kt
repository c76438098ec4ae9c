/*
 * Binds a live-channel card in a generic row from a SliderItem and keeps it current from a polling
 * event bus while the card is on screen. bind shows time, title, logo, landscape image, progress
 * and a color tint, and stores the channel name. Each event from the bus goes to handleEvent,
 * which drops events for other channels. A program change goes through updateInfo; a progress
 * change only moves the bar. The subscription starts when the view is attached and is cancelled
 * when it is detached, so a recycled holder reacts to whichever channel it was last bound to.
 */
package it.evrinex.commonui.adapters.viewholders.genericRowAdapter

import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider

import androidx.core.content.res.ResourcesCompat

import it.evrinex.analytics.utils.recordException
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.common_repository.polling.PollingEvent
import it.evrinex.common_repository.polling.PollingEventBus
import it.evrinex.commonui.R
import it.evrinex.commonui.databinding.ItemRowLiveV2Binding
import it.evrinex.commonui.model.SliderItem
import it.evrinex.commonui.utils.loadImage
import it.evrinex.commonui.utils.loadImageCenterCrop
import it.evrinex.commonui.utils.setVisibility
import it.evrinex.commonui.utils.unescapeHtmlAndDecodeUTF8

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RowLiveViewHolder(view: View, val imgResolution: ImgResolution, val click: (SliderItem) -> Unit)
    : GenericRowAdapterViewHolder(view), KoinComponent{

    /**
     * Created on first access without locking; it is read from init, bind and the Main-dispatched
     * event handler, all on the main thread.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemRowLiveV2Binding.bind(view)
    }

    private val eventBus: PollingEventBus by inject()
    /**
     * Stays empty until bind, and is empty when the item has no channel; events are matched
     * against it by exact string equality.
     */
    private var channelName: String = ""

    /**
     * Holds the single active event collection, so there is at most one collector per holder.
     */
    private var pollingJob: Job? = null

    init{

        // One provider is shared by the card layout and the image; it rounds corners by the
        // live_card_item_corner dimension using the view's current size each time the outline is
        // queried.
        val outlineProvider = object: ViewOutlineProvider(){
            override fun getOutline(view: View?, outline: Outline?) {
                view?.let{
                    outline?.setRoundRect(0, 0, view.width, view.height,
                            itemView.resources.getDimensionPixelSize(R.dimen.live_card_item_corner))
                }
            }
        }
        viewBinding.liveCardLayout.clipToOutline = true
        viewBinding.liveCardLayout.outlineProvider = outlineProvider
        viewBinding.image.clipToOutline = true
        viewBinding.image.outlineProvider = outlineProvider

        // Keep the card in sync with schedule updates for the bound channel
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Cancelling first stops a repeated attach from stacking a second collector. Each
                // attach builds a fresh Main scope whose only handle is this job.
                pollingJob?.cancel()
                pollingJob = eventBus.pollingEvent
                        .onEach { handleEvent(it) }
                        .launchIn(CoroutineScope(Dispatchers.Main))
            }

            // Off-screen cards stop receiving events, and clearing the field lets the next attach
            // start cleanly.
            override fun onViewDetachedFromWindow(v: View) {
                pollingJob?.cancel()
                pollingJob = null
            }
        })
    }

    /**
     * Event types other than these two are ignored.
     */
    private fun handleEvent(event: PollingEvent) {

        if(event is PollingEvent.ScheduleChangeProgram){
            if(event.channelName == channelName){
                updateInfo(event)
            }
        }
        else if(event is PollingEvent.ScheduleChangeProgress) {
            if(event.channelName == channelName){
                viewBinding.progress.setProgress(event.newProgressPerc)
            }
        }
    }

    /**
     * Replaces time, title, image and progress with the new program. The logo, tint, click target
     * and content description keep the values from bind. Unlike bind, the time is hidden when the
     * hour is empty, and the title is unescaped.
     */
    private fun updateInfo(event: PollingEvent.ScheduleChangeProgram) {
        val binding = viewBinding
        binding.time.setText(event.newEvent.hour)
        binding.time.setVisibility(event.newEvent.hour.isNotEmpty())
        binding.title.setText(unescapeHtmlAndDecodeUTF8(event.newEvent.programName))
        binding.image.loadImageCenterCrop(event.newEvent.image, imgResolution.landscape)
        binding.image.setVisibility(event.newEvent.image.isNotEmpty())

        binding.progress.setProgress(event.newProgressPerc)
    }

    /**
     * Resets every view from data, which overwrites anything earlier events set. The click always
     * passes this bound item, even after events have changed the program on screen.
     */
    override fun bind(data: SliderItem) {
        super.bind(data)
        channelName = data.channel ?: ""

        with(viewBinding) {
            time.text = data.time
            time.setVisibility(true)
            title.text = data.name
            root.contentDescription = itemView.context.getString(R.string.onair_item_content_description, data.channel, data.time, data.name)
            logo.loadImage(data.imgLogo, imgResolution.icon)
            logo.setVisibility(data.imgLogo.isNotEmpty())
            image.loadImageCenterCrop(data.imgDefault, imgResolution.landscape)
            image.setVisibility(data.imgDefault.isNotEmpty())

            root.setOnClickListener { click(data) }
            progress.setProgress(data.userProgressPerc)
        }

        setColor(data.color)

    }

    /**
     * A null string falls to the elvis and uses the default. The let block ends in an assignment
     * and yields Unit, so the elvis never fires for a non-null string. For example, "#FF0000"
     * tints all four views red with SRC_ATOP. An unparseable string makes parseColor throw; the
     * error is logged and recorded, and the default is used.
     */
    private fun setColor(colorString: String?) {
        try {
            colorString?.let { colorName ->
                val color = android.graphics.Color.parseColor(colorName)
                val csl = ColorStateList.valueOf(color)
                viewBinding.cover.backgroundTintList = csl
                viewBinding.cover.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
                viewBinding.coverImage.backgroundTintList = csl
                viewBinding.coverImage.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
                viewBinding.image.backgroundTintList = csl
                viewBinding.image.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
                viewBinding.playImage.backgroundTintList = csl
                viewBinding.playImage.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
            } ?: setupDefaultColor()

        } catch (exc: Exception) {
            Log.e("RowLiveViewHolder", "Unable to parse $colorString as a color")
            recordException(exc)
            setupDefaultColor()
        }
    }

    /**
     * Applies the theme's colorPrimary to the same four views with the same mode, so a fallback
     * looks like a parsed color.
     */
    private fun setupDefaultColor() {
        val colorPrimary = ResourcesCompat.getColor(viewBinding.root.context.resources, R.color.colorPrimary, viewBinding.root.context.theme)
        val csl = ColorStateList.valueOf(colorPrimary)
        viewBinding.cover.backgroundTintList = csl
        viewBinding.cover.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
        viewBinding.coverImage.backgroundTintList = csl
        viewBinding.coverImage.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
        viewBinding.image.backgroundTintList = csl
        viewBinding.image.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
        viewBinding.playImage.backgroundTintList = csl
        viewBinding.playImage.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
    }


}
