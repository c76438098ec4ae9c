/*
 * Shows a home row with an image and a name for a HomeItemEntity. bindData stores the entity in
 * itemView.tag, and the click listener set in init reads it back. The listener passes the entity's
 * type, subtype, pathId, login policy and geo flag to FlowManager.pageResolver, together with the
 * constructor's FragmentManager.
 */
package it.evrinex.ui.home.viewholder

import android.view.View
import androidx.fragment.app.FragmentManager
import it.evrinex.R
import it.evrinex.commonui.databinding.ItemRowGeneriBinding
import it.evrinex.ui.FlowManager
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeGeneriViewHolder(itemView: View, fm: FragmentManager?) : HomeBaseViewHolder<HomeItemEntity>(itemView), KoinComponent {

    private val flowManager: FlowManager by inject()

    private val viewBinding: ItemRowGeneriBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemRowGeneriBinding.bind(itemView)
    }

    /**
     * Computed once per holder: the portrait image height in pixels is formatted into the
     * img_resolution_horizontal string and reused on every bind.
     */
    private val resolution: String = itemView.resources.getString(R.string.img_resolution_horizontal,
            itemView.resources.getDimensionPixelSize(R.dimen.item_portrait_img_height))

    override fun bindData(data: HomeItemEntity?) {
        // The tag is the only link between bindData and the click listener. Null data leaves a
        // null tag, so clicks on that row do nothing.
        itemView.tag = data

        viewBinding.imgGeneri.loadImageCenterCrop(data?.image, resolution)
        viewBinding.name.text = data?.name
        viewBinding.root.contentDescription = data?.name
    }

    init {
        itemView.setOnClickListener { view ->
            val entity = view.tag
            // A tag of any other type is ignored rather than cast.
            if (entity != null && entity is HomeItemEntity) {
                flowManager.pageResolver(entity.itemType, entity.itemSubType, entity.pathId, null,
                                            contentLoginPolicy = entity.contentLoginPolicy, isGeoProtectionActive = entity.isGeoProtectionActive,
                                            fragmentManager = fm)

            }

        }
    }

}
