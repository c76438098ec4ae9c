/*
 * Shows one TV-guide event from a path id taken from the navigation arguments, asking the view
 * model to fetch it each time the screen resumes. Observers are attached in onResume and removed
 * in onPause, so loading states and event data are handled only while the screen is resumed. The
 * state observer drives the central loading indicator or the error page. The event observer fills
 * the image and texts, shows or hides a program button, and picks a live or on-demand play button.
 * Each click sends tracking through the view model before navigating with flowManager.
 */
package it.evrinex.ui.tvguide.palimpsestevent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.common_repository.domain.model.PalimpsestEvent
import it.evrinex.databinding.FragmentPalimpsestEventBinding
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.common.DataState
import it.evrinex.ui.common.DataStateStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PalimpsestEventFragment : BaseFragment() {

    private var viewBinding: FragmentPalimpsestEventBinding? = null

    private val viewModel: PalimpsestEventViewModel by viewModel()

    private val imgResolution: ImgResolution by inject()

    /**
     * Stays null when the fragment has no arguments; onResume then navigates back instead of
     * fetching.
     */
    private var args: PalimpsestEventFragmentArgs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            args = PalimpsestEventFragmentArgs.fromBundle(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept nullable so fillUi can return early when no view is present.
        viewBinding = FragmentPalimpsestEventBinding.inflate(inflater)
        return viewBinding?.root
    }

    /**
     * The fetch repeats on every resume, so coming back to this screen reloads the event.
     */
    override fun onResume() {
        super.onResume()
        addObservers()
        // A missing pathId sends the user back through flowManager instead of leaving an empty
        // screen.
        args?.pathId?.let {
            viewModel.fetchPalimpsestEvent(it)
        } ?: flowManager.back()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with addObservers in onResume; apiCallStatusHandler builds a new Observer each
        // call, so without removal every resume would stack another observer and fillUi would run
        // more than once.
        removeObservers()
    }

    private fun addObservers() {
        viewModel.viewModelState.observe(viewLifecycleOwner, apiCallStatusHandler())
        viewModel.palimpsestEvent.observe(viewLifecycleOwner) {
            fillUi(it)
        }
    }

    /**
     * LOADING shows the spinner, LOADING_COMPLETE hides it, and LOADING_ERROR opens the error page
     * and hides it; a null state or any other status is ignored.
     */
    private fun apiCallStatusHandler() = Observer<DataState?> {
        when (it?.status) {
            DataStateStatus.LOADING -> {
                loading?.showCentralLoading(true)
            }
            DataStateStatus.LOADING_COMPLETE -> {
                loading?.showCentralLoading(false)

            }
            DataStateStatus.LOADING_ERROR -> {
                flowManager.openErrorPage(parentFragmentManager)
                loading?.showCentralLoading(false)
            }
            else -> {

            }
        }
    }

    private fun removeObservers() {
        viewModel.viewModelState.removeObservers(viewLifecycleOwner)
        viewModel.palimpsestEvent.removeObservers(viewLifecycleOwner)
    }


    private fun fillUi(palimpsestEvent: PalimpsestEvent) {
        val viewBinding = viewBinding ?: return
        // Page tracking is sent on every render and uses the fragment's own pathId, not the
        // event's.
        viewModel.sendCaldaLinTrackPage(null, args?.pathId, viewModel, null)
        viewModel.sendRaiAnalyticsTrackPage(null, args?.pathId, viewModel, null)

        viewBinding.imgProgramCardLite.loadImageCenterCrop(
            palimpsestEvent.image,
            imgResolution.portrait
        )

        viewBinding.txtProgramCardLiteTime.text = palimpsestEvent.timePublished
        viewBinding.txtProgramCardLiteDurationInMin.text = palimpsestEvent.durationInMinutes
        viewBinding.txtProgramCardLiteTitle.text = palimpsestEvent.name
        viewBinding.txtProgramCardLiteDesc.text = palimpsestEvent.description

        // A null program or an empty pathId hides the button and clears its listener, so no click
        // handler from an earlier render stays attached.
        val programPathId = palimpsestEvent.program?.pathId
        if(programPathId.isNullOrEmpty()){
            viewBinding.btnGoToProgram.visibility = View.GONE
            viewBinding.btnGoToProgram.setOnClickListener(null)
        } else {
            viewBinding.btnGoToProgram.visibility = View.VISIBLE
            viewBinding.btnGoToProgram.setOnClickListener {
                trackClick("DradeLix Programma Item", programPathId, palimpsestEvent.name)
                flowManager.pageResolver(
                    "DradeLix Programma Item",
                    "",
                    palimpsestEvent.program?.pathId,
                    null,
                    null,
                    null,
                    activity?.supportFragmentManager,
                    null,
                    false
                )
            }
        }

        // Live wins over on-demand: an event with hasLiveVideo true and a non-empty channel gets
        // the live label even if it also has a video; the channel goes in the bundle under
        // "channel_name" with an empty path.
        if(palimpsestEvent.hasLiveVideo == true && !palimpsestEvent.channel.isNullOrEmpty()){
            viewBinding.btnPlay.visibility = View.VISIBLE
            viewBinding.btnPlay.text = getString(R.string.label_home_header_play_live)

            viewBinding.btnPlay.setOnClickListener{
                val bundle = Bundle().apply { putString("channel_name", palimpsestEvent.channel) }
                trackClick("DradeLix Diretta Item", palimpsestEvent.channel.orEmpty(), palimpsestEvent.name)
                flowManager.pageResolver("DradeLix Diretta Item", "", "", null, null, bundle, activity?.supportFragmentManager, ContentLoginPolicy.LOGIN_NONE, false)
            }

        } else if(palimpsestEvent.hasVideo == true && !palimpsestEvent.pathId.isNullOrEmpty()){

            // Reached only when live is not available; it needs hasVideo true and a non-empty
            // event pathId, which is the id opened on click.
            viewBinding.btnPlay.visibility = View.VISIBLE
            viewBinding.btnPlay.text = getString(R.string.label_home_header_play_vod)

            viewBinding.btnPlay.setOnClickListener{
                trackClick("DradeLix Video Item", palimpsestEvent.pathId.orEmpty(), palimpsestEvent.name)
                flowManager.pageResolver("DradeLix Video Item", "", palimpsestEvent.pathId, null, null, null, activity?.supportFragmentManager, ContentLoginPolicy.LOGIN_NONE, false)
            }


        } else {
            // With neither live nor video, the button is hidden and its old listener cleared.
            viewBinding.btnPlay.visibility = View.GONE
            viewBinding.btnPlay.setOnClickListener(null)
        }
    }

    /**
     * Sends the same click to both trackers, with the fragment's pathId as the page and 0 as the
     * last argument; a null title becomes an empty string.
     */
    private fun trackClick(type: String, weblink: String, title: String?) {
        viewModel.sendCaldalinClickAction(type, weblink, args?.pathId.orEmpty(), title.orEmpty(), 0)
        viewModel.sendRaiAnalyticsClickAction(type, weblink, args?.pathId.orEmpty(), title.orEmpty(), 0)
    }
}
