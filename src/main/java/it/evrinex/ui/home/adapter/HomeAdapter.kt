/*
 * Builds the home feed list, with an optional hero card first and then one horizontal strip per
 * row. The screen feeds it through submit for the rows and submitHero for the hero, and each call
 * replaces its own part and redraws the whole list. The hero always comes first, so every row
 * position is shifted by heroCount. Both holders share the adapter's FragmentManager and get a
 * FlowManager from Koin, and each of their buttons passes pageResolver the type and pathId of the
 * page it opens.
 */
package it.evrinex.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_PROGRAM
import it.evrinex.databinding.ItemHomeHeaderBinding
import it.evrinex.databinding.ItemHomeRowBinding
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import it.evrinex.ui.FlowManager
import it.evrinex.ui.home.entity.HomeHeroEntity
import it.evrinex.ui.home.entity.HomeRowItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The home feed: the hero on top (when the page has one), then the rows, each its title, "see all"
 * (when the block has a page) and its cards.
 */
class HomeAdapter(private val fm: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means the page has no hero, and this alone decides whether position 0 is the hero or
     * the first row.
     */
    private var hero: HomeHeroEntity? = null
    private var rows: List<HomeRowItem.HomeRow> = emptyList()

    fun submit(items: List<HomeRowItem>) {
        // Only HomeRow entries are kept, so any other kind of HomeRowItem in items never takes a
        // position.
        rows = items.filterIsInstance<HomeRowItem.HomeRow>()
        // The whole list is redrawn because the hero and the rows share one position space and no
        // per-item change is computed.
        notifyDataSetChanged()
    }

    fun submitHero(hero: HomeHeroEntity?) {
        this.hero = hero
        notifyDataSetChanged()
    }

    /**
     * Either 0 or 1, used to offset positions. For example, with a hero and 3 rows the count is 4,
     * and position 2 maps to rows[1].
     */
    private val heroCount get() = if (hero == null) 0 else 1

    override fun getItemCount() = heroCount + rows.size

    /**
     * Only position 0 can be the hero, and only while a hero is set.
     */
    override fun getItemViewType(position: Int) = if (position < heroCount) TYPE_HERO else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both holders get the adapter's FragmentManager so that their clicks can open pages
        // through pageResolver.
        return if (viewType == TYPE_HERO) HeroViewHolder(ItemHomeHeaderBinding.inflate(inflater, parent, false), fm)
        else RowViewHolder(ItemHomeRowBinding.inflate(inflater, parent, false), fm)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A hero holder is bound only while hero is non-null.
        when (holder) {
            is HeroViewHolder -> hero?.let(holder::bind)
            is RowViewHolder -> holder.bind(rows[position - heroCount])
        }
    }

    /**
     * The view types that getItemViewType returns and onCreateViewHolder checks.
     */
    private companion object {
        const val TYPE_HERO = 0
        const val TYPE_ROW = 1
    }

    /**
     * The hero: its image, title and texts; its play button (the live channel or the video, after
     * the login it needs), its second launch when it has one and the button to its program.
     */
    class HeroViewHolder(private val binding: ItemHomeHeaderBinding, private val fm: FragmentManager) :
        RecyclerView.ViewHolder(binding.root), KoinComponent {

        /**
         * Resolved from Koin when first used, which is inside a click listener.
         */
        private val flowManager: FlowManager by inject()

        fun bind(hero: HomeHeroEntity) {
            val context = binding.root.context
            // The image size string is filled with the screen width in pixels, so the hero image
            // is requested at full screen width.
            binding.imgHeader.loadImageCenterCrop(hero.imgLandscape,
                context.getString(R.string.img_resolution_horizontal, context.resources.displayMetrics.widthPixels))
            binding.txtHeaderTitle.text = hero.name
            // Falls back to label when subtitle_1 is empty.
            binding.txtHeaderSubtitle.text = hero.subtitle_1.ifEmpty { hero.label }
            binding.detailsHomeTextview.text = hero.description
            // The hero is live only when playType equals the live video type. This switches both
            // the live badge and the play button's label.
            val live = hero.playType == RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE
            binding.txtHeaderLive.visibility = if (live) View.VISIBLE else View.GONE
            binding.txtPlay.setText(if (live) R.string.label_home_header_play_live else R.string.label_home_header_play_vod)
            binding.txtPlayInfo.text = hero.playInfo
            // The info line is hidden when playInfo is empty.
            binding.txtPlayInfo.visibility = if (hero.playInfo.isEmpty()) View.GONE else View.VISIBLE
            // Exactly one of the play button and its disabled twin is visible, depending on
            // whether playPathId is empty.
            val playable = hero.playPathId.isNotEmpty()
            binding.btnHeaderPlay.visibility = if (playable) View.VISIBLE else View.GONE
            binding.btnPlayDisabled.visibility = if (playable) View.GONE else View.VISIBLE
            binding.btnHeaderPlay.setOnClickListener {
                // Passes the hero's own login policy and specialPathId, unlike the other two
                // buttons.
                flowManager.pageResolver(hero.playType, "", hero.playPathId, null, fm, hero.loginRequired, false, hero.specialPathId)
            }
            binding.txtPlaySecondary.text = hero.launch2Label
            // The second launch shows only when pathId2 is non-empty. Its click passes subType2 as
            // both of the first two arguments.
            binding.btnHeaderSecondaryPlay.visibility = if (hero.pathId2.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.btnHeaderSecondaryPlay.setOnClickListener {
                flowManager.pageResolver(hero.subType2, hero.subType2, hero.pathId2, null, fm, null, false)
            }
            binding.btnHeaderProgram.visibility = if (hero.programPathId.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.btnHeaderProgram.setOnClickListener {
                // The program page is opened with LOGIN_NONE.
                flowManager.pageResolver(RAI_TYPE_ITEM_PROGRAM, "", hero.programPathId, null, fm, ContentLoginPolicy.LOGIN_NONE, false)
            }
            // The favourite state is shown only where it is known.
            binding.btnHeaderAdd.visibility = if (hero.isFavorite == null) View.GONE else View.VISIBLE
            // Selected only for true, so false and null both show the unselected state.
            binding.imgFavoriteStatus.isSelected = hero.isFavorite == true
        }
    }

    /**
     * A home row: its title, an optional subtitle, a "see all" link shown only when the row has a
     * header page, and a horizontal strip of its cards.
     */
    class RowViewHolder(private val binding: ItemHomeRowBinding, private val fm: FragmentManager) :
        RecyclerView.ViewHolder(binding.root), KoinComponent {

        private val flowManager: FlowManager by inject()

        init {
            // Set once per holder, while the strip's adapter is replaced on every bind.
            binding.rvHomeRow.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        }

        fun bind(row: HomeRowItem.HomeRow) {
            binding.txtHomeRowTitle.text = row.rowTitle
            binding.txtHomeRowSubtitle.text = row.rowSubtitle
            binding.txtHomeRowSubtitle.visibility = if (row.rowSubtitle.isEmpty()) View.GONE else View.VISIBLE
            val hasPage = !row.headerPathId.isNullOrEmpty()
            binding.seeAll.visibility = if (hasPage) View.VISIBLE else View.GONE
            // The gradient always copies the visibility of the "see all" link.
            binding.seeAllGradient.visibility = binding.seeAll.visibility
            binding.seeAll.setOnClickListener {
                // Opens the row's header page by its headerType, with LOGIN_NONE.
                flowManager.pageResolver(row.headerType, "", row.headerPathId, null, fm, ContentLoginPolicy.LOGIN_NONE, false)
            }
            // A new adapter on each bind, so nothing of a previous row's strip carries over when
            // the holder is reused.
            binding.rvHomeRow.adapter = HomeRowAdapter(row, fm)
        }
    }
}
