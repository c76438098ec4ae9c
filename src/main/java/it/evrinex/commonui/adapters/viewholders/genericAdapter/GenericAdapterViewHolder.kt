package it.evrinex.commonui.adapters.viewholders.genericAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the generic pages' rows. */
open class GenericAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
