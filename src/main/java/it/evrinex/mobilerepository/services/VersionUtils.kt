package it.evrinex.mobilerepository.services

import it.evrinex.mobilerepository.model.response.AndroidCheckForUpdate
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator

/** The app's update settings of the configuration and its store page. */
interface VersionUtils {
    fun getVersionConfig(configurator: RaiMobileConfigurator): AndroidCheckForUpdate?
    fun getStoreUrl(configurator: RaiMobileConfigurator): String?
}
