/*
 * Koin module that provides one shared RaiTrackManager to every injection.
 */
package it.evrinex.raitrack.di

import it.evrinex.raitrack.managers.RaiTrackManager
import org.koin.dsl.module

/** The play tracker. */
val raiTrackModule = module {
    single { RaiTrackManager() }
}
