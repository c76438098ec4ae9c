/*
 * Runs the search screen from one text field and four views: the explore hint, the empty-result
 * message, the word list and the result list. Only one of these views is visible at a time. A
 * SearchStateSwitcher gets one callback per state, each showing its view, and the fragment moves
 * it between states as SearchViewModel's LiveData arrive. Every edit of the field calls clear on
 * the switcher and asks for either the recent searches or suggestions; the history and suggestion
 * observers act only outside the RESEARCH state. A search, from the keyboard or a picked word,
 * fills nested lists of sections and cards, and a card opens its page through FlowManager.
 */
package it.evrinex.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.commonui.databinding.ItemRowBinding
import it.evrinex.commonui.databinding.ItemRowLandscapeBinding
import it.evrinex.databinding.ItemSearchProgramBinding
import it.evrinex.databinding.ItemSearchSuggestionBinding
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.common.RowItemLayoutType
import it.evrinex.ui.search.tools.SearchStateSwitcher
import it.evrinex.ui.search.tools.SearchStateSwitcherImpl
import it.evrinex.ui.search.tools.SearchStateSwitcherStates
import it.evrinex.ui.search.uimodel.ElasticSearchItem
import it.evrinex.ui.search.uimodel.ElasticSearchSection
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The search tab: with nothing typed the user's recent searches (else a hint), while typing
 * suggestions, and on search its results, a row of titles and one of videos, whose cards open
 * their page or play; a search without results says so.
 */
class SearchFragment : Fragment() {

    private val viewModel: SearchViewModel by viewModel()
    private val flowManager: FlowManager by inject()
    private val configuratorHelper: ConfiguratorHelper by inject()
    private val imgResolution: ImgResolution by inject()
    /**
     * Made here rather than injected, and given fresh view callbacks in each onViewCreated.
     */
    private val stateSwitcher: SearchStateSwitcher = SearchStateSwitcherImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.search_edit_text)
        val explore = view.findViewById<View>(R.id.txt_search_explore)
        val empty = view.findViewById<TextView>(R.id.txt_search_empty)
        val words = view.findViewById<RecyclerView>(R.id.rv_search_suggestions)
        val results = view.findViewById<RecyclerView>(R.id.rv_search_results)
        words.layoutManager = LinearLayoutManager(requireContext())
        results.layoutManager = LinearLayoutManager(requireContext())

        // Makes only the given view visible and hides the other three; the word list serves both
        // the history and the suggestions.
        fun show(shown: View) = listOf(explore, empty, words, results).forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
        stateSwitcher.init(
            exploreFunc = { show(explore) },
            historyFunc = { show(words) },
            suggestionsFunc = { show(words) },
            researchFunc = { show(results) },
            researchEmptyFunc = { show(empty) }
        )

        // Shared by the keyboard action and by picked words. The field is only rewritten when its
        // text differs. setText runs the text watcher, which starts a history or suggestion load
        // before searchFor cancels the pending suggestions.
        fun search(query: String) {
            if (query.isBlank()) return
            if (input.text.toString() != query) {
                input.setText(query)
                // Moves the cursor to the end of the word put in the field.
                input.setSelection(query.length)
            }
            // The field keeps the text as typed; only the query sent is trimmed, e.g. " news " is
            // searched as "news".
            viewModel.searchFor(query.trim())
        }

        // Recent searches replace the view only while no results are shown and the trimmed field
        // holds fewer than MIN_SUGGESTION_LENGTH letters, so a late reply cannot cover results or
        // suggestions.
        viewModel.history.observe(viewLifecycleOwner) { keywords ->
            if (stateSwitcher.getCurrentState() != SearchStateSwitcherStates.RESEARCH && input.text.toString().trim().length < MIN_SUGGESTION_LENGTH) {
                // An empty history falls back to the explore hint.
                if (keywords.isEmpty()) stateSwitcher.switchToExplore() else stateSwitcher.switchToHistory()
                // Rows can be deleted; deleteHistory posts the shortened list back to this
                // observer, which rebuilds the adapter.
                words.adapter = WordAdapter(keywords, deletable = true, onPick = ::search) { viewModel.deleteHistory(it) }
            }
        }
        // Suggestions that arrive after the field was emptied, or while results are shown, are
        // dropped.
        viewModel.suggestions.observe(viewLifecycleOwner) { suggestions ->
            if (stateSwitcher.getCurrentState() != SearchStateSwitcherStates.RESEARCH && !input.text.isNullOrBlank()) {
                stateSwitcher.switchToSuggestions()
                words.adapter = WordAdapter(suggestions, deletable = false, onPick = ::search) {}
            }
        }
        viewModel.results.observe(viewLifecycleOwner) { ui ->
            if (ui.sections.isEmpty()) {
                // The message quotes the trimmed text in the field at the moment the results
                // arrive.
                empty.text = getString(R.string.search_empty, input.text.toString().trim())
                stateSwitcher.switchToResearchEmpty()
            } else {
                results.adapter = SectionAdapter(ui.sections)
                stateSwitcher.switchToResearch()
            }
        }
        viewModel.viewModelState.observe(viewLifecycleOwner) {
            // Only a loading error reacts, opening the error page on the activity's fragment
            // manager.
            if (it.status == DataStateStatus.LOADING_ERROR) flowManager.openErrorPage(requireActivity().supportFragmentManager)
        }

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as empty; e.g. " a " trims to "a", one letter, so the
                // history is loaded.
                val query = s?.toString()?.trim().orEmpty()
                stateSwitcher.clear()
                if (query.length < MIN_SUGGESTION_LENGTH) viewModel.loadHistory() else viewModel.loadSuggestions(query)
            }
        })
        // Both the IME search action and a hardware Enter key run a search; returning isSearch
        // consumes only those events and leaves the rest to default handling.
        input.setOnEditorActionListener { _, actionId, event ->
            val isSearch = actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (isSearch) search(input.text.toString())
            isSearch
        }
        // The hint shows at once; the history reply may then switch to the recent searches.
        stateSwitcher.switchToExplore()
        viewModel.loadHistory()
    }

    /**
     * Passes the item's pathId through relativizeUrl with the configured base URLs. It also passes
     * the item's login policy and geo flag to the page resolver on the activity's fragment
     * manager.
     */
    private fun open(item: ElasticSearchItem) {
        val base = configuratorHelper.getBaseUrlInfos()
        flowManager.pageResolver(
            item.nextBackendPlatformQualifier, "", item.pathId.relativizeUrl(base.baseUrl, base.baseUrlWithSlashes), null,
            requireActivity().supportFragmentManager, item.isLoginRequired, item.isGeoProtectionActive
        )
    }

    /** Recent searches (each can be removed) or suggestions; a word picked is searched. */
    private class WordAdapter(
        private val words: List<String>,
        private val deletable: Boolean,
        private val onPick: (String) -> Unit,
        private val onDelete: (String) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = words.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(ItemSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Binds the view again on each bind, as the holder keeps no binding.
            val binding = ItemSearchSuggestionBinding.bind(holder.itemView)
            val word = words[position]
            binding.txtSearchSuggestionTitle.text = word
            binding.root.setOnClickListener { onPick(word) }
            // Suggestions hide the delete icon, and their onDelete does nothing.
            binding.imgSearchSuggestionDelete.visibility = if (deletable) View.VISIBLE else View.GONE
            binding.imgSearchSuggestionDelete.setOnClickListener { onDelete(word) }
        }
    }

    /** A row per section: its title and how many were found, then its cards. */
    private inner class SectionAdapter(private val sections: List<ElasticSearchSection>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = sections.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = ItemRowBinding.bind(holder.itemView)
            val section = sections[position]
            row.txtHomeRowTitle.text = section.title
            // total is the count the server reported, not the cards shown, which the view model
            // caps at SEARCH_MAX_RESULTS; e.g. 57 matches read as 57 even with fewer cards.
            row.txtHomeRowSubtitle.text = resources.getQuantityString(R.plurals.search_found, section.total, section.total)
            row.txtHomeRowSubtitle.visibility = View.VISIBLE
            // Search rows never link to a full page.
            row.seeAll.visibility = View.GONE
            row.seeAllGradient.visibility = View.GONE
            // A new horizontal layout manager and card adapter on every bind.
            row.rvHomeRow.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            row.rvHomeRow.adapter = CardAdapter(section)
        }
    }

    /** A section's cards: titles as portrait images, videos as landscape ones with their texts. */
    private inner class CardAdapter(private val section: ElasticSearchSection) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = section.items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // viewType is not used: the section's layoutType picks the card for all its items,
            // PORTRAIT the program card and any other type the landscape one.
            val view = if (section.layoutType == RowItemLayoutType.PORTRAIT) ItemSearchProgramBinding.inflate(inflater, parent, false).root
            else ItemRowLandscapeBinding.inflate(inflater, parent, false).root
            return object : RecyclerView.ViewHolder(view) {}
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = section.items[position]
            if (section.layoutType == RowItemLayoutType.PORTRAIT) {
                val card = ItemSearchProgramBinding.bind(holder.itemView)
                card.imgSearchProgram.loadImage(item.image, imgResolution.portrait)
                // INVISIBLE rather than GONE, so the overlay keeps its place in the layout when
                // hidden.
                card.viewNotAvailable.root.visibility = if (item.isGeoProtectionActive) View.VISIBLE else View.INVISIBLE
            } else {
                val card = ItemRowLandscapeBinding.bind(holder.itemView)
                card.imgHomeLandscape.loadImage(item.image, imgResolution.landscape)
                card.txtHomeLandscapeTitle.text = item.program
                // Joins the non-blank parts with " • "; e.g. episode "Ep. 3" and a blank title
                // give "Ep. 3".
                card.txtHomeLandscapeSubtitle.text = listOf(item.episode, item.title).filter { it.isNotBlank() }.joinToString(" • ")
                card.txtHomeLandscapeDuration.text = item.duration
            }
            // The title is read by accessibility services for both kinds of card.
            holder.itemView.contentDescription = item.title
            holder.itemView.setOnClickListener { open(item) }
        }
    }

    private companion object {
        /** Suggestions are asked for from this many letters; below, the recent searches show. */
        const val MIN_SUGGESTION_LENGTH = 2
    }
}
