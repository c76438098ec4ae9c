/*
 * Shows a screen of sections, each with a title, a description and a list of item rows, built from
 * UI state that the view model publishes. The load is requested once in onCreate with the pathId
 * navigation argument. Each emitted state then rebuilds the sections container in a fixed order.
 * Each item row runs a click handler that does nothing for TV-platform items. For other items it
 * packs the item and section links into a dialog state and navigates to the bottom sheet. The
 * binding exists only between onCreateView and onDestroyView.
 */
package it.evrinex.ui.othermenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

import it.evrinex.R
import it.evrinex.common_repository.utils.spanText
import it.evrinex.common_repository.utils.whenTrue
import it.evrinex.databinding.AppRaiMobileItemViewBinding
import it.evrinex.databinding.AppRaiMobileSectionViewBinding
import it.evrinex.databinding.FragmentAppRaiMobileBinding
import it.evrinex.mobilerepository.model.response.Item
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.ui.common.BaseFragment

class AppRaiMobileFragment : BaseFragment() {
    private var _binding: FragmentAppRaiMobileBinding? = null
    /**
     * This throws if it is read while _binding is null, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private val appRaiMobileViewModel: AppRaiMobileViewModel by viewModel()
    private val args: AppRaiMobileFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is made in onCreate, not in onViewCreated, so recreating the view on the
        // same fragment instance does not request the data again; the observer below still
        // receives the latest state.
        appRaiMobileViewModel.getAppRaiMobile(args.pathId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentAppRaiMobileBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, before
        // onDestroyView sets the binding to null.
        appRaiMobileViewModel.appRaiMobileUiState.observe(viewLifecycleOwner) { uiState ->
            with(binding) {
                headerTextView.text = uiState.header
                backImageButton.setOnClickListener {
                    flowManager.back()
                }
                with(sectionsLinearLayout) {
                    // Clearing the container first stops repeated emissions from stacking
                    // duplicate sections.
                    removeAllViews()
                    // addSection returns the same layout, so these chained calls add the three
                    // sections in this order.
                    addSection(uiState.dradeLixSound)
                        .addSection(uiState.raiNews)
                        .addSection(uiState.dradeLixYoyo)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting the binding to null keeps the fragment from holding views after they are
        // destroyed.
        _binding = null
    }


    /**
     * Inflates one section with attachToRoot false, fills in its text and items, adds it
     * explicitly and returns the receiver so calls can chain.
     */
    private fun LinearLayout.addSection(
        sectionUiState: SectionUiState
    ): LinearLayout {
        val sectionView =
            AppRaiMobileSectionViewBinding.inflate(
                LayoutInflater.from(context),
                this,
                false
            ).apply {
                titleSectionTextView.text = sectionUiState.title
                descriptionSectionTextView.text = sectionUiState.description
                itemsLinearLayout.removeAllViews()
                sectionUiState.items.forEach { item ->
                    itemsLinearLayout.addItem(
                        item,
                        {
                            // TV-only items are not clickable
                            whenTrue(item.platform != AppRaiPlatform.TV.platform) {
                                // If there is no current nav controller, the click does nothing.
                                flowManager.getCurrentNavController()
                                    ?.run {
                                        // A missing platform or web link becomes an empty string;
                                        // the app and store links come from the section, not the
                                        // item.
                                        val appRaiDialogUiState = AppRaiDialogUiState(
                                            popup = item.popUp,
                                            platform = item.platform ?: "",
                                            webLink = item.weblink ?: "",
                                            appLink = sectionUiState.appLink,
                                            appStoreLink = sectionUiState.appStoreLink,
                                        )
                                        val action =
                                            AppRaiMobileFragmentDirections
                                                .actionAppRaiMobileFragmentToAppRaiMobileBottomSheetFragment(
                                                    appRaiDialogUiState
                                                )
                                        navigate(action)
                                    }
                            }
                        }
                    )
                }
            }
        addView(sectionView.root)
        return this
    }

    private fun LinearLayout.addItem(item: Item, onClick: () -> Unit) {
        AppRaiMobileItemViewBinding.inflate(LayoutInflater.from(context), this, false).apply {
            titleItemTextView.text = item.title ?: ""
            // INVISIBLE, unlike GONE, keeps the icon's space, so titles of TV items stay aligned
            // with those of other rows.
            startIconTitleItemImageView.visibility =
                if (item.platform == AppRaiPlatform.TV.platform) View.INVISIBLE else View.VISIBLE
            subtitleItemTextView.spanText(item.description ?: "", R.color.colorAccent)
            itemImageView.loadImage(item.iconLink ?: "", "")
            // Every row gets this listener; the TV check lives in the lambda passed by the caller.
            root.setOnClickListener {
                onClick.invoke()
            }
        }.run {
            addView(root)
        }
    }
}
