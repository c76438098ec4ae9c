package it.evrinex.player.di

import org.koin.dsl.module

/** The player's definitions; the player and its screens come with a later issue. */
val playerModule = module { }
