package it.evrinex.cmp.di

import it.evrinex.cmp.CmpManager
import org.koin.dsl.module

/** The consents the consent dialog stores. */
val cmpModule = module {
    single { CmpManager(get()) }
}
