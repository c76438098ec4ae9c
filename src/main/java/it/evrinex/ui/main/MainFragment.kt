/*
 * Declares an empty fragment with no layout or behavior of its own.
 */
package it.evrinex.ui.main

import androidx.fragment.app.Fragment

class MainFragment : Fragment()
