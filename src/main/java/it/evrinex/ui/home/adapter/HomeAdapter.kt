package it.evrinex.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.databinding.ItemHomeRowBinding
import it.evrinex.ui.FlowManager
import it.evrinex.ui.home.entity.HomeRowItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The home feed's rows: each its title, "see all" (when the block has a page) and its cards. */
class HomeAdapter(private val fm: FragmentManager) : RecyclerView.Adapter<HomeAdapter.RowViewHolder>() {

    private var rows: List<HomeRowItem.HomeRow> = emptyList()

    fun submit(items: List<HomeRowItem>) {
        rows = items.filterIsInstance<HomeRowItem.HomeRow>()
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(ItemHomeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), fm)

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) = holder.bind(rows[position])

    class RowViewHolder(private val binding: ItemHomeRowBinding, private val fm: FragmentManager) :
        RecyclerView.ViewHolder(binding.root), KoinComponent {

        private val flowManager: FlowManager by inject()

        init {
            binding.rvHomeRow.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        }

        fun bind(row: HomeRowItem.HomeRow) {
            binding.txtHomeRowTitle.text = row.rowTitle
            binding.txtHomeRowSubtitle.text = row.rowSubtitle
            binding.txtHomeRowSubtitle.visibility = if (row.rowSubtitle.isEmpty()) View.GONE else View.VISIBLE
            val hasPage = !row.headerPathId.isNullOrEmpty()
            binding.seeAll.visibility = if (hasPage) View.VISIBLE else View.GONE
            binding.seeAllGradient.visibility = binding.seeAll.visibility
            binding.seeAll.setOnClickListener {
                flowManager.pageResolver(row.headerType, "", row.headerPathId, null, fm, ContentLoginPolicy.LOGIN_NONE, false)
            }
            binding.rvHomeRow.adapter = HomeRowAdapter(row, fm)
        }
    }
}
