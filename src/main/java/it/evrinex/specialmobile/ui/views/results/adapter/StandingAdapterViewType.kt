/*
 * Names the two row kinds, whose ordinals serve as the RecyclerView view type ids.
 */
package it.evrinex.specialmobile.ui.views.results.adapter

enum class StandingAdapterViewType {
    ITEM, HEADER
}
