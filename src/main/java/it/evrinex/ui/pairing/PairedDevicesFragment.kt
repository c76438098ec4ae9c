/*
 * Lists the TVs paired with the user and lets each be unpaired after a confirmation sheet.
 * onCreateView sets up the header, stores the binding in a field and calls load. load fetches the
 * devices in a view-lifecycle coroutine and replaces the adapter, showing the empty text when
 * there are none. unpair asks for confirmation; on confirm it calls the unpairing service and then
 * runs load again, so the list is refetched rather than edited locally.
 */
package it.evrinex.ui.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.databinding.FragmentPairedDevicesBinding
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.dialog.RedBottomSheetFragment
import it.evrinex.user_services.domain.model.mobile.TvPaired
import it.evrinex.user_services.domain.usecase.mobile.GetTvPaired
import it.evrinex.user_services.domain.usecase.mobile.UnpairingTV
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The TVs paired with the user, each of which can be unpaired (confirmed first). */
class PairedDevicesFragment : BaseFragment() {

    private val getTvPaired: GetTvPaired by inject()
    private val unpairingTV: UnpairingTV by inject()
    private val configuratorHelper: ConfiguratorHelper by inject()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold views after
     * they are destroyed.
     */
    private var binding: FragmentPairedDevicesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPairedDevicesBinding.inflate(inflater, container, false)
        // The field must be set before load runs, because load reads it once the fetch returns.
        this.binding = binding
        binding.headerTitle.txtHeaderSingleTitle.setText(R.string.settings_paired_devices)
        binding.headerTitle.imgHeaderSingleBack.setOnClickListener { flowManager.back() }
        binding.rvDevices.layoutManager = LinearLayoutManager(inflater.context)
        load()
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A null result or null data becomes an empty list, which shows the empty text.
            val devices = getTvPaired.executeCoroutine(configuratorHelper.getTvPaired())?.data.orEmpty()
            // The field is read again after the suspending fetch; if it is null by then, the
            // coroutine ends without touching any view.
            val binding = binding ?: return@launch
            binding.devicesEmptyTxt.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
            // Each load installs a new adapter, which replaces the whole list.
            binding.rvDevices.adapter = DevicesAdapter(devices)
        }
    }

    private fun unpair(device: TvPaired) {
        // getInstance may return null, in which case no sheet is shown and nothing is unpaired.
        // The three string resources are passed to the sheet as given.
        RedBottomSheetFragment.getInstance(object : RedBottomSheetFragment.RedDialogInterface {
            override fun onActionConfirmed() {
                viewLifecycleOwner.lifecycleScope.launch {
                    // The unpairing result is not checked; the list is reloaded either way, so it
                    // shows whatever the service now reports.
                    unpairingTV.executeCoroutine(UnpairingTV.Params(configuratorHelper.unpairingTvUrl(), device.deviceID))
                    load()
                }
            }
        }, R.string.paired_devices_unpair, R.string.paired_devices_unpair_desc, R.string.paired_devices_unpair)
            ?.show(childFragmentManager, RedBottomSheetFragment::class.java.simpleName)
    }

    /**
     * The adapter is inner so that each row's button can call the fragment's unpair.
     */
    private inner class DevicesAdapter(private val devices: List<TvPaired>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = devices.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_paired_device, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val device = devices[position]
            // The row label is the brand, a space, then the model.
            holder.itemView.findViewById<TextView>(R.id.txt_pairedDevice_name).text = "${device.marca} ${device.modello}"
            holder.itemView.findViewById<View>(R.id.btn_pairedDevice_unpair).setOnClickListener { unpair(device) }
        }
    }
}
