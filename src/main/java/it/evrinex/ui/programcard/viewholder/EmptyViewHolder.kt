package it.evrinex.ui.programcard.viewholder

import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.databinding.ItemProgramcardEmptyBinding

/** A row that shows nothing. */
class EmptyViewHolder(binding: ItemProgramcardEmptyBinding) : GenericAdapterViewHolder(binding.root)
