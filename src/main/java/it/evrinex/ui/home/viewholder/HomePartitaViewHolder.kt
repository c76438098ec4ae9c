/*
 * Binds one home-feed match entity into a card, with its image, title, a live-or-regular subtitle,
 * a duration label and a progress bar. On tap, it either opens an event detail dialog or hands
 * navigation to the injected flow manager. bindData stores the entity in a field that onClick
 * later reads, so a click always acts on the most recently bound item. The click listener is set
 * on the root view during every bind.
 */
package it.evrinex.ui.home.viewholder

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import it.evrinex.commonui.model.SliderItem
import it.evrinex.specialmobile.R
import it.evrinex.specialmobile.ui.views.calendar.detail.CalendarEventDialogFragment
import it.evrinex.ui.FlowManager
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * fm may be null. In that case a tap on an item without a path id shows nothing, and pageResolver
 * receives null.
 */
class HomePartitaViewHolder(itemView: View, val fm: FragmentManager?) : HomeBaseViewHolder<HomeItemEntity>(itemView),
    KoinComponent, View.OnClickListener {

    private val context: Context = itemView.context
    /**
     * Resolved once, at construction. The content description and click listener are set on this
     * view rather than on itemView.
     */
    private val root: View = itemView.rootView
    private val image: ImageView = itemView.findViewById(R.id.slider_image)
    private val title: TextView = itemView.findViewById(R.id.partita_title)
    private val subtitle: TextView = itemView.findViewById(R.id.partita_subtitle)
    private val duration: TextView = itemView.findViewById(R.id.partita_duration)
    private val progressDuration: ProgressBar = itemView.findViewById(R.id.progressDuration)
    private val playButton: ImageView = itemView.findViewById(R.id.play)

    /**
     * Formats the portrait image height, in pixels, into the resolution string that every image
     * load in bindData uses.
     */
    private val resolution = itemView.resources.getString(it.evrinex.R.string.img_resolution_vertical,
        itemView.resources.getDimensionPixelSize(it.evrinex.R.dimen.item_portrait_img_height))

    private val flowManager : FlowManager by inject()

    init {
        // clipToOutline and outline providers exist only from API 21, so older devices show the
        // image unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image.clipToOutline = true
            image.outlineProvider = getAllViewOutlineProvider()
        }
    }

    /**
     * Written by bindData and read by onClick, which builds the dialog item or navigation call
     * from it.
     */
    private var data: HomeItemEntity? = null
    override fun bindData(data: HomeItemEntity?) {
        // True only for a non-null, non-empty path id. onClick checks for blank instead, so a path
        // id of only spaces gets the play icon here but opens the dialog on tap.
        val hasPathId = data?.pathId?.isNotEmpty() == true
        this.data = data

        // Live matches load imageLive and all others load image. A null entity passes a null
        // image.
        image.loadImageCenterCrop(
            if (data?.partitaData?.live == true) {
                data.partitaData?.imageLive
            } else {
                data?.partitaData?.image
            },
            resolution
        )
        title.text = data?.partitaData?.title

        subtitle.text = if (data?.partitaData?.live == true) {
            context.resources.getString(it.evrinex.R.string.label_home_header_live2)
        } else {
            data?.partitaData?.subtitle
        }
        subtitle.setTextColor(
            ResourcesCompat.getColor(
                context.resources,
                if (data?.partitaData?.live == true) {
                    it.evrinex.R.color.colorAccent
                } else {
                    it.evrinex.R.color.color_grey_medium
                }, context.theme
            )
        )

        playButton.setImageDrawable( if (hasPathId) {
            ResourcesCompat.getDrawable(context.resources, it.evrinex.R.drawable.ico_play_white_big, context.theme)
        } else {
            ResourcesCompat.getDrawable(context.resources, it.evrinex.R.drawable.ico_info, context.theme)
        })

        // Visible only when durationLabel is both non-null and non-empty. Otherwise it is GONE.
        duration.visibility = data?.durationLabel?.let {
            if (it.isNotEmpty()) View.VISIBLE
            else View.GONE
        } ?: View.GONE
        duration.text =  data?.durationLabel

        // Shown only for live matches with progress above 0. For example, live at 40 shows a 40
        // bar, while non-live at 40 stays GONE even though progress is still set to 40.
        progressDuration.visibility = if(data?.partitaData?.live == true && data != null && data.userProgressPerc > 0) View.VISIBLE else View.GONE
        // With no entity bound, progress is set to -1.
        progressDuration.progress = data?.userProgressPerc ?: -1

        // %s writes null arguments as the text "null". A missing group therefore reads "null"
        // followed by the subtitle.
        root.contentDescription = String.format(
            "%s %s %s",
            data?.partitaData?.group,
            data?.subtitle,
            context.getString(it.evrinex.R.string.voice_over_video_content)
        )
        root.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // A missing or blank path id means there is no page to open: show the event detail dialog instead
        if (this.data?.let { it.pathId.isNullOrBlank() } == true) {

            // Stays null when no entity is bound, so the show call below does nothing.
            var fragment: CalendarEventDialogFragment? = null

            data?.let {

                val item = SliderItem().apply {
                    this.id = it.id
                    this.itemType = it.itemType
                    this.itemSubType = it.itemSubType
                    this.pathId = it.pathId
                    this.imgLandscape = it.imgLandscape
                    this.imgPortrait = it.imgPortrait
                    this.imgSquare = it.imgSquare
                    this.imgMarketing = it.imgMarketing
                    // Null or empty image and team values are stored as empty strings.
                    this.imgDefault = it.partitaData?.image?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.imgLive = it.partitaData?.imageLive?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.imgDetail = it.partitaData?.imageDetail?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.firstContenderSlug = it.partitaData?.teamAName?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.firstContenderResult = it.partitaData?.teamAScore?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.secondContenderSlug = it.partitaData?.teamBName?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.secondContenderResult = it.partitaData?.teamBScore?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.live = it.partitaData?.live ?: false
                    // Uses the raw values without the empty checks above. For example, teams A and
                    // B with scores 2 and 1 give "A 2 - 1 B", and a null team name appears as
                    // "null".
                    this.name = "${it.partitaData?.teamAName} ${it.partitaData?.teamAScore} - ${it.partitaData?.teamBScore} ${it.partitaData?.teamBName}"
                    this.subtitle = "${it.partitaData?.dayMonth} • ${it.partitaData?.time}"
                    this.geoProtectionActive = it.isGeoProtectionActive
                    this.userProgressPerc = it.userProgressPerc
                    this.durationLabel = it.durationLabel
                    this.description = it.partitaData?.description?.takeIf { value -> value.isNotEmpty() } ?: ""
                    this.group = it.partitaData?.group?.takeIf { value -> value.isNotEmpty() } ?: ""
                }

                fragment = CalendarEventDialogFragment.newInstance(item)

            }

            // The dialog is shown only when a FragmentManager was supplied.
            if (fm != null) {
                fragment?.show(fm, "CalendarEventDialogFragment")
            }
        } else {
            // A non-blank path id goes to pageResolver with a fixed label string and a null fourth
            // argument.
            flowManager.pageResolver(data?.itemType, "DradeLix Diretta Item", data?.pathId, null, fm, data?.contentLoginPolicy, data?.isGeoProtectionActive)
        }

    }
}
