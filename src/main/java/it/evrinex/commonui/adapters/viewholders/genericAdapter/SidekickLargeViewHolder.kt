/*
 * Binds a large sidekick card. It picks an image variant from the tablet and landscape resource
 * flags, tints the background, and loads the image with all corners rounded. It also fills the
 * header texts, lists the details through a DetailSidekickAdapter and sets up the action buttons.
 * Ordinary button clicks go to onButtonClicked together with the item. The favourite button goes
 * through onMyListAddClicked instead, whose Boolean result becomes the item's isFavorite and
 * drives the favourite icon. Items that are not SidekickLarge only get the base bind.
 */
package it.evrinex.commonui.adapters.viewholders.genericAdapter

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue

import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.common_repository.domain.model.ButtonActions
import it.evrinex.common_repository.utils.ButtonsActionInterface
import it.evrinex.common_repository.utils.UiComponent
import it.evrinex.commonui.R
import it.evrinex.commonui.adapters.detail.DetailSidekickAdapter
import it.evrinex.commonui.databinding.ItemLargeSidekickBinding
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.utils.loadImage
import it.evrinex.commonui.utils.setFavoriteImage

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SidekickLargeViewHolder(
    val binding: ItemLargeSidekickBinding,
    val imgResolution: ImgResolution,
    val onButtonClicked: (
        ButtonActions,
        GenericAdapterItem.SidekickLarge,
    ) -> Unit,
    val onMyListAddClicked: (ButtonActions.ButtonActionFavourite, Boolean) -> Boolean,
) : GenericAdapterViewHolder(binding.root) {
    val context: Context = itemView.context

    override fun bind(data: GenericAdapterItem) {
        super.bind(data)
        if (data is GenericAdapterItem.SidekickLarge) {
            val imgUrl = with(itemView.context.resources) {
                // For a phone in portrait, both flags are false and imgLandscape43 is used. If
                // either isTablet or isLandscape is true, imgSquare is used.
                if (!getBoolean(R.bool.isTablet) and !getBoolean(R.bool.isLandscape)) {
                    // Smartphone
                    data.imgLandscape43
                } else if (getBoolean(R.bool.isTablet) or getBoolean(R.bool.isLandscape)) {
                    // Tablet or landscape
                    data.imgSquare
                } else {
                    data.imgPortrait
                }
            }
            // When gradientBackgroundColor is null, the tint of bgView is not changed by this
            // bind.
            data.gradientBackgroundColor?.toInt()?.let {
                binding.bgView.backgroundTintList = ColorStateList.valueOf(
                    it,
                )
            }
            // With COMPLEX_UNIT_PX, applyDimension returns the pixel value from getDimension
            // unchanged. toInt then truncates it, so 12.6 px becomes 12.
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.sidekick_corner_radius),
                itemView.context.resources.displayMetrics,
            ).toInt()
            // The landscapeXLarge resolution is passed whichever image variant was chosen above.
            binding.image.loadImage(
                imgUrl,
                imgResolution.landscapeXLarge,
                radius,
                0,
                RoundedCornersTransformation.CornerType.ALL,
            )
            binding.txtHeaderTitle.text = data.label
            binding.txtHeaderSubtitle.text = data.name
            binding.txtHeaderDesc.text = data.description

            // Each bind creates a fresh adapter over data.details.
            binding.detailsSidekickRecyclerview.adapter = DetailSidekickAdapter(data.details)
            binding.buttonsActions.apply {
                setup(
                    UiComponent.SIDEKICK,
                    data.actions,
                    object : ButtonsActionInterface.ButtonsActionListener {
                        // This mutates both the shared action object and the data item. A null or
                        // blank contextPathId is replaced with programPathId. onMyListAddClicked
                        // then gets the current state, with null treated as false, and its return
                        // value becomes the stored isFavorite. For example, a null isFavorite
                        // sends false, and a true reply stores true and shows the favourite icon.
                        override fun onFavouriteClick(buttonActions: ButtonActions.ButtonActionFavourite) {
                            // Has to fill data.actions contextPathId with data.programPathId
                            if (buttonActions.contextPathId == null ||
                                buttonActions.contextPathId!!.isBlank()
                            ) {
                                buttonActions.contextPathId = data.programPathId
                            }
                            data.isFavorite = onMyListAddClicked(
                                buttonActions,
                                data.isFavorite ?: false,
                            )
                            binding.buttonsActions.setFavoriteImage(data.isFavorite ?: false)
                        }

                        override fun onClick(buttonActions: ButtonActions) {
                            onButtonClicked(buttonActions, data)
                        }
                    },
                )
            }
            // The icon is set on every bind, so a recycled holder shows this item's favourite
            // state rather than the previous item's.
            binding.buttonsActions.setFavoriteImage(data.isFavorite ?: false)
        }
    }
}
