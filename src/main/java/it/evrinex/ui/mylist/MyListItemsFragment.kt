/*
 * Shows the favourites as a plain vertical list built in code rather than inflated. The favourites
 * are fetched in a coroutine tied to the view's lifecycle, so the list has no adapter until the
 * fetch ends, and a null result becomes an empty list. Tapping a row converts the favourite's
 * pathId with the configured base URLs and opens it through pageResolver with LOGIN_NONE.
 */
package it.evrinex.ui.mylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.databinding.ItemOthermenuGenericBinding
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.ui.common.BaseFragment
import it.evrinex.user_services.domain.model.Favorite
import it.evrinex.user_services.domain.usecase.GetFavorites
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The user's list (favourites): each opens its page. */
class MyListItemsFragment : BaseFragment() {

    private val getFavorites: GetFavorites by inject()
    private val configuratorHelper: ConfiguratorHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context).apply {
            id = R.id.rv_myList_items
            layoutManager = LinearLayoutManager(inflater.context)
        }
        // The launch is cancelled together with the view, so the adapter is never set after the
        // view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val favorites = getFavorites.executeCoroutine(
                GetFavorites.Params(configuratorHelper.getFavoritesUrl(), null, configuratorHelper.getDateTime())
            ).orEmpty()
            // The adapter is set once, with the result as it was when the fetch ended.
            list.adapter = FavoritesAdapter(favorites)
        }
        return list
    }

    /**
     * The base URLs are read at click time, each time a row is tapped.
     */
    private fun open(favorite: Favorite) = configuratorHelper.getBaseUrlInfos().let { base ->
        flowManager.pageResolver(
            favorite.type, "", favorite.pathId.relativizeUrl(base.baseUrl, base.baseUrlWithSlashes), null,
            activity?.supportFragmentManager, ContentLoginPolicy.LOGIN_NONE, false
        )
    }

    private inner class FavoritesAdapter(private val favorites: List<Favorite>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = favorites.size

        /**
         * A bare holder: the row's views are reached by binding itemView again in
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(ItemOthermenuGenericBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val favorite = favorites[position]
            val row = ItemOthermenuGenericBinding.bind(holder.itemView)
            row.imgOtherMenu.setImageResource(R.drawable.ico_my_list_default)
            row.txtOtherMenuName.text = favorite.name
            // Each bind replaces the listener, so a reused row always opens its current favourite.
            row.root.setOnClickListener { open(favorite) }
        }
    }
}
