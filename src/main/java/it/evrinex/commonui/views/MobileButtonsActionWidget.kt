/*
 * Shows a component's action buttons in one or two RecyclerViews, and the isTablet resource
 * boolean chooses the split. setup filters the given ButtonActions by action name and style, and
 * gives each non-empty group its own MobileButtonsActionAdapter. An empty group clears that list's
 * adapter. switchFavorite later walks the adapter items in place, so it has effect only after
 * setup has assigned adapters.
 */
package it.evrinex.commonui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.common_repository.domain.model.ButtonActions
import it.evrinex.common_repository.utils.ButtonsActionInterface
import it.evrinex.common_repository.utils.UiComponent
import it.evrinex.commonui.R
import it.evrinex.commonui.databinding.ComponentButtonsActionsBinding

class MobileButtonsActionWidget : ConstraintLayout, ButtonsActionInterface {

    /**
     * Inflated and attached to this layout when the widget is constructed; ctaButtons is nullable
     * in the binding, so that list is absent from some layout variant.
     */
    private val binding = ComponentButtonsActionsBinding.inflate(LayoutInflater.from(context), this, true)

    private var availablePlayActions: List<String> = listOf("play", "extraplay")
    private var availableCtaActions: List<String> = listOf("goto", "favourites")

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleId: Int) : super(
        context,
        attributeSet,
        defStyleId
    )

    override fun setup(
        from: UiComponent,
        actions: List<ButtonActions>?,
        listener: ButtonsActionInterface.ButtonsActionListener?,
        childrenFocusable: Boolean
    ) {
        // Smartphones split actions into a play row and a CTA row; tablets put every recognised
        // action into the play row.
        if (context.resources.getBoolean(R.bool.isTablet)) {
            setupTablet(actions, listener, from)
        } else {
            setupSmartphone(actions, listener, from)
        }
    }

    fun switchFavorite(active: Boolean) {
        (binding.ctaButtons ?: binding.playButtons)?.let {
            val adapter = it.adapter as? MobileButtonsActionAdapter
            val actions = adapter?.items
            actions?.forEachIndexed { i, actionable ->
                if (actionable is ButtonActions.ButtonActionFavourite) {
                    actionable.setFavorite(active)
                    // Each favourite item is changed in place and then rebound on its own, so the
                    // other buttons are not redrawn.
                    adapter?.notifyItemChanged(i)
                }
            }
        }
    }

    private fun setupSmartphone(
        actions: List<ButtonActions>?,
        listener: ButtonsActionInterface.ButtonsActionListener?,
        from: UiComponent
    ) {
        val playActions =
            actions?.filter { it.action in availablePlayActions || (it.action == "goto" && it.style == ButtonActions.Style.BUTTON) }
                ?: listOf()
        val ctaActions =
            actions?.filter { it.action == "favourites" || (it.action == "goto" && it.style == ButtonActions.Style.ICON) }
                ?: listOf()

        // A null adapter empties the list rather than leaving rows from a previous setup.
        binding.playButtons.adapter =
            if (playActions.isEmpty()) null
            else
                MobileButtonsActionAdapter(context, from, playActions, listener)

        binding.ctaButtons?.let {
            it.adapter =
                if (ctaActions.isEmpty()) null
                else
                    MobileButtonsActionAdapter(context, from, ctaActions, listener)
        }
    }

    private fun setupTablet(
        actions: List<ButtonActions>?,
        listener: ButtonsActionInterface.ButtonsActionListener?,
        from: UiComponent
    ) {
        val playActions =
            actions?.filter { it.action in availablePlayActions || it.action in availableCtaActions }
                ?: listOf()

        binding.playButtons.adapter =
            if (playActions.isEmpty()) null
            else
                MobileButtonsActionAdapter(context, from, playActions, listener)

    }
}
