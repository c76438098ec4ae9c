/*
 * Binds a sidekick item into a slim card. It picks an image URL from device flags, tints the
 * background and loads the image with rounded corners. It then fills three texts, hands the item's
 * details to a nested list and wires up the action buttons. Button taps go back through the two
 * constructor callbacks, and the Boolean returned by the favourite callback becomes the item's new
 * favourite state.
 */
package it.evrinex.commonui.adapters.viewholders.genericAdapter

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.common_repository.domain.model.ButtonActions
import it.evrinex.common_repository.domain.model.ButtonActions.ButtonActionFavourite
import it.evrinex.common_repository.utils.ButtonsActionInterface.ButtonsActionListener
import it.evrinex.common_repository.utils.UiComponent
import it.evrinex.commonui.R
import it.evrinex.commonui.adapters.detail.DetailSidekickAdapter
import it.evrinex.commonui.databinding.ItemSlimSidekickBinding
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.utils.loadImage
import it.evrinex.commonui.utils.setFavoriteImage
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SidekickSlimViewHolder(
    val binding: ItemSlimSidekickBinding,
    val imgResolution: ImgResolution,
    val onButtonClicked: (buttonsAction: ButtonActions, item: GenericAdapterItem.Sidekick) -> Unit,
    val onMyListAddClicked: (buttonsAction: ButtonActionFavourite, alreadyAdded: Boolean) -> Boolean
) : GenericAdapterViewHolder(binding.root) {

    val context: Context = itemView.context

    override fun bind(data: GenericAdapterItem) {
        super.bind(data)
        // Any other item subtype gets only the base bind and nothing more here.
        if (data is GenericAdapterItem.Sidekick) {
            val item = data

            // Phone in portrait uses the landscape image, tablet or landscape uses the 4:3 one
            val imgUrl = with(itemView.context.resources) {
                if (getBoolean(R.bool.isTablet).not() and getBoolean(R.bool.isLandscape).not()) {
                    item.imgLandscape
                } else if (getBoolean(R.bool.isTablet) or getBoolean(R.bool.isLandscape)) {
                    item.imgLandscape43
                } else item.imgPortrait
            }

            // A null colour skips the tint and leaves whatever tint the view already had.
            item.gradientBackgroundColor?.let {
                binding.bgView.backgroundTintList =
                    ColorStateList.valueOf(it)
            }

            // With COMPLEX_UNIT_PX, the dimension comes back unchanged because getDimension
            // already returns pixels, and it is then truncated to Int, so 12.7 px becomes 12.
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.sidekick_corner_radius),
                itemView.context.resources.displayMetrics
            ).toInt()


            // The image is requested with the extra-large landscape options from imgResolution,
            // whichever URL was chosen above.
            binding.image.loadImage(
                imageUrl = imgUrl,
                requestOptions = imgResolution.landscapeXLarge,
                round = radius,
                cornerType = RoundedCornersTransformation.CornerType.ALL
            )

            binding.txtHeaderTitle.text = item.label
            binding.txtHeaderSubtitle.text = item.name
            binding.txtHeaderDesc.text = item.description

            binding.detailsSidekickRecyclerview.run {
                // A new adapter is created on every bind, so the detail list is rebuilt from
                // item.details each time.
                adapter = DetailSidekickAdapter(item.details)
            }

            binding.buttonsActions.run {

                setup(UiComponent.SIDEKICK, item.actions, object : ButtonsActionListener {
                    override fun onFavouriteClick(buttonActions: ButtonActionFavourite) {
                        // A null or blank context path is filled from the item's program path
                        // before the callback receives the action.
                        if (buttonActions.contextPathId.isNullOrBlank()) {
                            buttonActions.contextPathId = item.programPathId
                        }
                        // A null favourite flag counts as false. The callback gets the current
                        // state, and its return value is stored as the new one: false in and true
                        // back marks the item as favourite.
                        item.isFavorite =
                            onMyListAddClicked(buttonActions, item.isFavorite ?: false)
                        setFavoriteImage(binding.buttonsActions, item.isFavorite ?: false)
                    }

                    override fun onClick(buttonActions: ButtonActions) {
                        onButtonClicked(buttonActions, item)
                    }

                })

                // Sets the icon at bind time, so a recycled holder shows this item's state before
                // any tap.
                setFavoriteImage(binding.buttonsActions, item.isFavorite ?: false)
            }
        }
    }

}
