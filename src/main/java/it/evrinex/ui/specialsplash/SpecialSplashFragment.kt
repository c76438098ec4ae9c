/*
 * Shows an event splash from the SpecialSplashEntity that newInstance stores in its arguments. Its
 * two buttons are forwarded to the hosting activity when that activity implements Listener. The
 * binding lives only from onCreateView to onDestroyView. While shown, it also loads the consent
 * mapping through SpecialSplashViewModel and, on each reply, applies the view model's analytics
 * flag to Firebase Analytics.
 */
package it.evrinex.ui.specialsplash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import it.evrinex.R
import it.evrinex.databinding.FragmentSpecialSplashBinding
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.ui.specialsplash.uimodel.SpecialSplashEntity
import it.evrinex.ui.specialsplash.viewmodel.SpecialSplashViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The special splash of an event, shown at start when the configuration names one: its logo,
 * picture and text; its buttons go on to the app or to the event's live channel.
 */
class SpecialSplashFragment : Fragment() {

    /** Where the buttons lead (the splash that shows it). */
    interface Listener {
        fun onGoToApp()
        fun onGoToLive(livePathId: String)
    }

    private val viewModel: SpecialSplashViewModel by viewModel()
    private var binding: FragmentSpecialSplashBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSpecialSplashBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // Throws if the fragment was not created by newInstance, since the cast needs the entity.
        val entity = requireArguments().getSerializable(ARG_ENTITY) as SpecialSplashEntity
        // If the activity is not a Listener, both buttons do nothing.
        val listener = activity as? Listener
        // Images are asked for at the screen's width in pixels.
        val resolution = getString(R.string.img_resolution_horizontal, resources.displayMetrics.widthPixels)
        binding.txtSpecialDesc.text = entity.description.ifEmpty { entity.title }
        binding.imgSpecialLogo.loadImage(entity.logo, resolution)
        binding.imgSpecialCharacter.loadImage(entity.image, resolution)
        binding.btnSpecialGoToApp.setOnClickListener { listener?.onGoToApp() }
        // An empty pathId, which the mapper gives when the response has none, hides the live
        // button.
        binding.btnSpecialLive.visibility = if (entity.pathId.isEmpty()) View.GONE else View.VISIBLE
        binding.btnSpecialLive.setOnClickListener { listener?.onGoToLive(entity.pathId) }
        // The emitted value is not read; the reply only triggers applying firebaseAnalyticsFlag.
        viewModel.loadCmpMapping().observe(viewLifecycleOwner) {
            FirebaseAnalytics.getInstance(requireContext()).setAnalyticsCollectionEnabled(viewModel.firebaseAnalyticsFlag)
        }
    }

    override fun onDestroyView() {
        // Dropped so the destroyed view is not held while the fragment lives on.
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "special_splash"
        private const val ARG_ENTITY = "special_splash"

        fun newInstance(entity: SpecialSplashEntity) = SpecialSplashFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_ENTITY, entity) }
        }
    }
}
