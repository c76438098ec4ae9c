/*
 * Registers a Koin module that builds one Room database in the app's files directory and exposes
 * the download-info chain from it: the database supplies the DAO, the DAO feeds the data source,
 * and the local repository implementation is resolved from the container.
 */
package it.evrinex.mobilerepository.di

import androidx.room.Room
import it.evrinex.mobilerepository.local.dao.DownloadInfoDao
import it.evrinex.mobilerepository.local.datasource.DownloadInfoDataSource
import it.evrinex.mobilerepository.local.db.DradelixMobileDatabase
import it.evrinex.mobilerepository.local.repository.DownloadInfoLocalRepository
import it.evrinex.mobilerepository.local.repository.impl.DownloadInfoLocalRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val localClientModule = module {
    single {
        // The path is absolute under filesDir, so Room opens the file there instead of in its
        // default databases directory.
        Room.databaseBuilder(
            androidContext(),
            DradelixMobileDatabase::class.java,
            androidContext().filesDir.path + "/raiplaymobile.db"
        ).build()
    }

    // Resolves the single database above, so every DAO request shares that one database instance.
    single<DownloadInfoDao> { get<DradelixMobileDatabase>().downloadInfoDao() }
    single { DownloadInfoDataSource(get()) }
    // Bound to the interface type, so consumers must request DownloadInfoLocalRepository rather
    // than the Impl class.
    single<DownloadInfoLocalRepository> { DownloadInfoLocalRepositoryImpl(get()) }
}
