/*
 * Fills one row's horizontal strip of cards. Every position gets the same view type, the ordinal
 * of the row's layoutType, and onCreateViewHolder maps it back to the enum to inflate the matching
 * card. Portrait and landscape cards also receive the row's blockType and blockPathId, and each
 * card gets its item of homeStripItem by position.
 */
package it.evrinex.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.ui.common.RowItemLayoutType
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.ui.home.entity.HomeRowItem
import it.evrinex.ui.home.viewholder.HomeBaseViewHolder
import it.evrinex.ui.home.viewholder.HomeGeneriViewHolder
import it.evrinex.ui.home.viewholder.HomeLandscapeViewHolder
import it.evrinex.ui.home.viewholder.HomePortraitViewHolder

/** The cards of a home row, drawn as its layout type says. */
class HomeRowAdapter(private val row: HomeRowItem.HomeRow, private val fm: FragmentManager) :
    RecyclerView.Adapter<HomeBaseViewHolder<HomeItemEntity>>() {

    override fun getItemCount() = row.homeStripItem.size

    /**
     * All positions share one view type, so each strip only ever creates one kind of holder.
     */
    override fun getItemViewType(position: Int) = row.layoutType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBaseViewHolder<HomeItemEntity> {
        val inflater = LayoutInflater.from(parent.context)
        // Indexing values() is valid because viewType always comes from getItemViewType as an
        // ordinal.
        return when (RowItemLayoutType.values()[viewType]) {
            RowItemLayoutType.PORTRAIT -> HomePortraitViewHolder(
                inflater.inflate(R.layout.item_home_card_portrait, parent, false), fm, row.blockType, row.blockPathId.orEmpty()
            )
            RowItemLayoutType.LANDSCAPE -> HomeLandscapeViewHolder(
                inflater.inflate(R.layout.item_home_card_landscape, parent, false), fm, row.blockType, row.blockPathId
            )
            RowItemLayoutType.GENERI -> HomeGeneriViewHolder(inflater.inflate(R.layout.item_row_generi, parent, false), fm)
        }
    }

    override fun onBindViewHolder(holder: HomeBaseViewHolder<HomeItemEntity>, position: Int) =
        holder.bindData(row.homeStripItem[position])
}
