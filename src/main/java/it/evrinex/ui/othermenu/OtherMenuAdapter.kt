/*
 * Renders the other menu's items as one of three row kinds, chosen by each item's menuType.
 * getItemViewType maps the menuType to a view-type constant, and onCreateViewHolder inflates the
 * matching binding. onBindViewHolder fills the row by the binding's actual class: the version row
 * shows the installed app version, and a generic row shows an icon and label and forwards taps to
 * onClick. Divider rows need no binding work, so they fall through the when.
 */
package it.evrinex.ui.othermenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import it.evrinex.R
import it.evrinex.databinding.ItemOthermenuDividerBinding
import it.evrinex.databinding.ItemOthermenuGenericBinding
import it.evrinex.databinding.ItemOthermenuVersionBinding
import it.evrinex.services.utils.MENU_APP_VERSION
import it.evrinex.services.utils.MenuIconType
import it.evrinex.services.utils.RAI_MENU_OTHER_DIVIDER
import it.evrinex.services.utils.menuIconBackup
import it.evrinex.ui.main.uimodel.BottomMenuItem

/** The other menu's rows: a divider, the app's version, or an entry (icon and name) to open. */
class OtherMenuAdapter(
    private val items: List<BottomMenuItem>,
    private val onClick: (BottomMenuItem) -> Unit
) : RecyclerView.Adapter<OtherMenuAdapter.RowHolder>() {

    /**
     * The holder keeps the binding as the common ViewBinding type, and onBindViewHolder checks its
     * real class.
     */
    class RowHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    /**
     * Any menuType other than the divider and version constants becomes a generic row, so unknown
     * types still show as tappable entries.
     */
    override fun getItemViewType(position: Int) = when (items[position].menuType) {
        RAI_MENU_OTHER_DIVIDER -> DIVIDER
        MENU_APP_VERSION -> VERSION
        else -> GENERIC
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val inflater = LayoutInflater.from(parent.context)
        return RowHolder(
            when (viewType) {
                DIVIDER -> ItemOthermenuDividerBinding.inflate(inflater, parent, false)
                VERSION -> ItemOthermenuVersionBinding.inflate(inflater, parent, false)
                else -> ItemOthermenuGenericBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        when (val binding = holder.binding) {
            is ItemOthermenuVersionBinding -> binding.root.context.let { context ->
                val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
                binding.txtOtherMenuVersion.text = context.getString(R.string.splash_version, version)
            }
            is ItemOthermenuGenericBinding -> {
                val resources = binding.root.resources
                // The icon resource id is chosen by menuIconBackup from the item's menuType, the
                // default icon type and the package name.
                binding.imgOtherMenu.setImageResource(
                    resources.menuIconBackup(item.menuType, MenuIconType.default, binding.root.context.packageName)
                )
                binding.txtOtherMenuName.text = item.label
                binding.root.setOnClickListener { onClick(item) }
            }
        }
    }

    /**
     * View-type constants; they only need to be distinct.
     */
    private companion object {
        const val GENERIC = 0
        const val DIVIDER = 1
        const val VERSION = 2
    }
}
