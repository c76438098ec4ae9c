package it.evrinex.di

import org.koin.dsl.module

/** ExoPlayer's definitions; the player and its screens come with a later issue. */
val exoPlayerModule = module { }
