/*
 * Registers one shared HitTrackerAnalyticsManager for the Koin graph.
 */
package it.evrinex.hit_tracker.di

import it.evrinex.analytics.hit_tracker.HitTrackerAnalyticsManager
import org.koin.dsl.module

/** The hit tracker. */
val hitTrackerModule = module {
    single { HitTrackerAnalyticsManager() }
}
