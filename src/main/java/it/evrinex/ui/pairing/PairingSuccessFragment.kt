package it.evrinex.ui.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.evrinex.R
import it.evrinex.databinding.FragmentPairingSuccessBinding
import it.evrinex.ui.common.BaseFragment

/** The TV is paired: its button goes back to the page the pairing was opened from. */
class PairingSuccessFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPairingSuccessBinding.inflate(inflater, container, false)
        binding.btnPairingSuccess.setOnClickListener {
            flowManager.getCurrentNavController()?.popBackStack(R.id.pairingFragment, true)
        }
        return binding.root
    }
}
