package it.evrinex.player.di

import android.os.Build
import it.evrinex.analytics.nielsen.NielsenManager
import it.evrinex.common_repository.utils.delegate.DfpUtils
import it.evrinex.core.AnalyticsPlayerEventListener
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.PlayerStatus
import it.evrinex.services.utils.delegate.DfpUtilsImpl
import it.evrinex.ui.player.zenvotor.ExoPlayerFacade
import it.evrinex.ui.player.zenvotor.ZenvotorHelper
import it.evrinex.ui.valsafen.vod.ValsaFenVodViewModel
import it.evrinex.user.UserProfile
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The player's definitions: what plays now (one for the app), the ad addresses, and per player its
 * view model, the ad bridge on its facade and the play tracker's listener.
 */
val playerModule = module {
    single { PlayerStatus() }
    single { PlayerMetaDataHelper.getInstance() }
    single { NielsenManager() }
    single<DfpUtils> { DfpUtilsImpl() }
    factory { ExoPlayerFacade() }
    factory { ZenvotorHelper(get(), get(), get(), get(), get(), get()) }
    viewModel { ValsaFenVodViewModel(androidApplication(), get(), get(), UserProfile, get(), get()) }
    factory { AnalyticsPlayerEventListener("android", get(), get(), get(), Build.VERSION.RELEASE) }
}
