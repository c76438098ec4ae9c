/*
 * Draws a typology page as a vertical list of rows, each holding its own horizontal list of cards.
 * The outer adapter keeps the rows passed to submit and hands each one to a RowViewHolder. That
 * holder fills the row's header and installs a new CardAdapter for that row. The card adapter
 * picks one card layout for the whole row from its layout type and gives each card holder the
 * row's type and pathId; the cards then bind themselves through bindData. The FragmentManager
 * given to the adapter is passed down to every row and card for the pages they open.
 */
package it.evrinex.ui.raipage.typology.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.commonui.databinding.ItemRowBinding
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.RowItemLayoutType
import it.evrinex.ui.raipage.typology.uimodel.TypologyItem
import it.evrinex.ui.raipage.typology.uimodel.TypologyRow
import it.evrinex.ui.raipage.typology.viewholder.TypologyBaseViewHolder
import it.evrinex.ui.raipage.typology.viewholder.TypologyPortraitAllViewHolder
import it.evrinex.ui.raipage.typology.viewholder.TypologyPortraitViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A typology page's rows: each its title, "see all" (when the block has a page) and its cards, a
 * genre row's as names (each opens the genre's A–Z page within the typology), the others' as
 * portrait images.
 */
class TypologyAdapter(private val fm: FragmentManager) : RecyclerView.Adapter<TypologyAdapter.RowViewHolder>() {

    /**
     * Starts empty, so nothing is shown until submit is called.
     */
    private var rows: List<TypologyRow> = emptyList()

    fun submit(items: List<TypologyRow>) {
        rows = items
        // Redraws every row, with no diffing between the old and the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), fm)

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) = holder.bind(rows[position])

    class RowViewHolder(private val binding: ItemRowBinding, private val fm: FragmentManager) :
        RecyclerView.ViewHolder(binding.root), KoinComponent {

        private val flowManager: FlowManager by inject()

        init {
            // Set once per holder, since holders are reused across rows; bind only swaps the
            // adapter.
            binding.rvHomeRow.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        }

        fun bind(row: TypologyRow) {
            binding.txtHomeRowTitle.text = row.name
            binding.txtHomeRowSubtitle.visibility = View.GONE
            // A null or empty headerPathId, e.g. "", hides both the link and its gradient.
            val hasPage = !row.headerPathId.isNullOrEmpty()
            binding.seeAll.visibility = if (hasPage) View.VISIBLE else View.GONE
            binding.seeAllGradient.visibility = binding.seeAll.visibility
            // Set on every bind, even when the link is hidden, so a reused holder always opens the
            // page of the row it now shows.
            binding.seeAll.setOnClickListener {
                flowManager.pageResolver(row.subTypeId, "", row.headerPathId, null, fm, ContentLoginPolicy.LOGIN_NONE, false)
            }
            binding.rvHomeRow.adapter = CardAdapter(row, fm)
        }
    }

    private class CardAdapter(private val row: TypologyRow, private val fm: FragmentManager) :
        RecyclerView.Adapter<TypologyBaseViewHolder<TypologyItem>>() {

        override fun getItemCount() = row.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypologyBaseViewHolder<TypologyItem> {
            val inflater = LayoutInflater.from(parent.context)
            // viewType is not used: every card in a row gets the layout chosen by the row's
            // layoutType.
            return if (row.layoutType == RowItemLayoutType.GENERI) {
                TypologyPortraitAllViewHolder(inflater.inflate(R.layout.item_typology_portrait_all, parent, false), fm, row.type, row.pathId)
            } else {
                TypologyPortraitViewHolder(inflater.inflate(R.layout.item_typology_portrait, parent, false), fm, row.type, row.pathId)
            }
        }

        override fun onBindViewHolder(holder: TypologyBaseViewHolder<TypologyItem>, position: Int) = holder.bindData(row.items[position])
    }
}
