/*
 * Binds the "see all" tile at the end of a row. Its text is the item's link label, or its name
 * when the label is null, and a tap on the tile reports the item.
 */
package it.evrinex.commonui.adapters.viewholders.genericRowAdapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import it.evrinex.common_repository.utils.whenTrue
import it.evrinex.commonui.R
import it.evrinex.commonui.model.SliderItem

class RowGoToAllViewHolder(
    view: View,
    val click: (data: SliderItem) -> Unit
) : GenericRowAdapterViewHolder(view) {

    private val topLabelTextView = view.findViewById<AppCompatTextView>(R.id.top_label_text_view)

    private val message: TextView = view.findViewById(R.id.txt_all)

    override fun bind(data: SliderItem) {
        super.bind(data)
        (data.rowType == "DradeLix RealTime Block").whenTrue {
            topLabelTextView.setVisibility(View.INVISIBLE)
        }

        message.text = data.linkLabel ?: data.name

        itemView.setOnClickListener {
            click(data)
        }
    }
}
