/*
 * Declares a Koin module with the app's own definitions: shared preferences and their repository,
 * the version name and caller key as named strings, analytics facades and the lifecycle observer,
 * the download delegate and migration tool, use cases and the screens' view models. Koin resolves
 * each get() from the type the constructor expects, so every such type must be declared in this
 * module or another loaded one. single keeps one instance for the app, factory builds a new one on
 * each request, and viewModel ties an instance to the requesting screen.
 */
package it.evrinex.di

import android.content.Context
import it.evrinex.R
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.apiclient.data.local.source.InMemoryCache304DataSource
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.core.DradelixMobileLifeCycleObserver
import it.evrinex.deeplink.DeeplinkViewModel
import it.evrinex.services.utils.migrations.CredentialMigration
import it.evrinex.ui.FlowManager
import it.evrinex.ui.home.HomeViewModel
import it.evrinex.ui.othermenu.AppRaiMobileViewModel
import it.evrinex.ui.programcard.ProgramCardViewModel
import it.evrinex.ui.raipage.az.RaiAzPageViewModel
import it.evrinex.ui.raipage.collection.RaiCollectionViewModel
import it.evrinex.ui.raipage.typology.RaiTypologyPageViewModel
import it.evrinex.ui.search.SearchViewModel
import it.evrinex.ui.tvguide.palimpsest.PalimpsestViewModel
import it.evrinex.ui.tvguide.palimpsestevent.PalimpsestEventViewModel
import it.evrinex.analytics.manager.AnalyticsEventManager
import it.evrinex.special.domain.usecase.GetTvGuidePageUseCase
import it.evrinex.download.delegate.RaiDownloadDelegate
import it.evrinex.download.delegate.RaiDownloadDelegateImpl
import it.evrinex.download.migration.DownloadMigrationTool
import it.evrinex.downloadold.ExoDownloadManager
import it.evrinex.special.domain.usecase.GetDownloadPageUseCase
import it.evrinex.special.domain.usecase.GetMyListPageUseCase
import it.evrinex.ui.mylist.MyListViewModel
import it.evrinex.ui.mylist.download.DownloadViewModel
import it.evrinex.user.UserProfile
import it.evrinex.ui.services.ServicesViewModel
import it.evrinex.ui.dialog.fake_age.FakeAgeDialogViewModel
import it.evrinex.ui.specialsplash.viewmodel.SpecialSplashViewModel
import it.evrinex.ui.splash.SplashViewModel
import it.evrinex.ui.startup.StartUpViewModel
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The app's own definitions: preferences, trackers, the start screens' view models and the helpers
 * the screens get.
 */
val appModule = module {
    // Opens the file named by SharedPreferencesRepository.SHARED_PREFS in private mode, readable
    // only by this app; every get() for SharedPreferences receives this one instance.
    single { androidContext().getSharedPreferences(SharedPreferencesRepository.SHARED_PREFS, Context.MODE_PRIVATE) }
    single { SharedPreferencesRepository(androidContext()) }
    single(named("version_name")) {
        // versionName can be null in PackageInfo, so orEmpty gives an empty string instead. The
        // named qualifiers keep this String apart from key_caller.
        androidContext().packageManager.getPackageInfo(androidContext().packageName, 0).versionName.orEmpty()
    }
    single(named("key_caller")) { androidContext().getString(R.string.app_name) }
    // A factory, so every consumer gets its own executor.
    factory { NetworkCoroutinesTaskExecutor(androidContext()) }
    single { ImgResolution() }
    single { FlowManager() }
    single { InMemoryCache304DataSource() }
    single { CaldalinFacade(androidContext()) }
    // Obtained through the facade's own getInstance instead of a constructor; Koin then holds the
    // returned instance as the single.
    single { RaiAnalyticsFacade.getInstance(androidApplication(), get()) }
    single { DradelixMobileLifeCycleObserver(get(), get(), get(), get()) }
    factory { CredentialMigration(get(), get(), get()) }
    factory { ServicesViewModel(get()) }
    factory { DeeplinkViewModel(androidApplication(), get()) }
    // Created through the ViewModel machinery, so the instance survives configuration changes of
    // the screen that asks for it; androidApplication() supplies the Application.
    viewModel { StartUpViewModel(androidApplication(), get(), get(), get(), get()) }
    viewModel { SplashViewModel(androidApplication(), get(), get(), get(), get()) }
    viewModel { SpecialSplashViewModel(androidApplication(), get(), get()) }
    viewModel { FakeAgeDialogViewModel(get(), get()) }
    viewModel { HomeViewModel(androidApplication(), get(), get(), get(), get(), get()) }
    viewModel { AppRaiMobileViewModel(androidApplication(), get()) }
    single { AnalyticsEventManager(get()) }
    factory { GetTvGuidePageUseCase(get()) }
    viewModel { PalimpsestViewModel(androidApplication(), get(), get(), get(), get()) }
    viewModel { PalimpsestEventViewModel(androidApplication(), get(), get(), get()) }
    viewModel { ProgramCardViewModel(androidApplication(), get(), get(), get(), get()) }
    viewModel { RaiTypologyPageViewModel(androidApplication(), get()) }
    viewModel { RaiAzPageViewModel(androidApplication(), get()) }
    viewModel { RaiCollectionViewModel(androidApplication(), get(), get()) }
    // The last argument is looked up by the version_name qualifier; a plain get() there would look
    // for an unqualified String.
    viewModel { SearchViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(named("version_name"))) }
    // The downloads: the delegate the screens start and remove them with, and the my-list pages.
    single { DownloadMigrationTool(androidContext(), UserProfile, get(), ExoDownloadManager(androidContext())) }
    // Declared as the interface type, so consumers that ask for the delegate interface get this
    // implementation.
    single<RaiDownloadDelegate> { RaiDownloadDelegateImpl(get(), get(), get(), get(), get(), get(), get()) }
    factory { GetMyListPageUseCase(get()) }
    factory { GetDownloadPageUseCase(get()) }
    viewModel { MyListViewModel(androidApplication(), get(), get(), get()) }
    viewModel { DownloadViewModel(androidApplication(), get(), get(), get(), get(), get(), get()) }
}
