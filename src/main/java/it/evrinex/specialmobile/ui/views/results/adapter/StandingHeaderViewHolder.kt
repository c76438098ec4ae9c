/*
 * Holds the static header row, which the adapter never binds any data into.
 */
package it.evrinex.specialmobile.ui.views.results.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class StandingHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
