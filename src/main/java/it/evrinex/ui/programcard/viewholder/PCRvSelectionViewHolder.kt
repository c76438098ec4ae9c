/*
 * Shows the name of the episode set on display. Only when the page has more than one set does the
 * row become a button that asks the page to open the set chooser.
 */
package it.evrinex.ui.programcard.viewholder

import android.view.View
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.databinding.ItemProgramcardRvSelectionBinding
import it.evrinex.ui.programcard.adapter.ProgramCardAdapter

/** The set of episodes shown (e.g. a season): with others to choose from, tapping it offers them. */
class PCRvSelectionViewHolder(
    private val binding: ItemProgramcardRvSelectionBinding,
    private val programCardInterface: ProgramCardAdapter.ProgramCardInterface?
) : GenericAdapterViewHolder(binding.root) {

    fun bindData(selectedVodList: String, setCount: Int) {
        binding.txtProgramcardSelection.text = selectedVodList
        val canChoose = setCount > 1
        binding.imgProgramcardSelectionArrow.visibility = if (canChoose) View.VISIBLE else View.GONE
        // Passing null clears a listener left from an earlier bind, so a recycled row with a
        // single set no longer reacts to taps.
        binding.root.setOnClickListener(if (canChoose) View.OnClickListener { programCardInterface?.chooseVodList(true) } else null)
    }
}
