/*
 * Reads the Android update-check section of the mobile configurator; both methods return null when
 * that section is absent.
 */
package it.evrinex.services.utils.delegate

import it.evrinex.mobilerepository.model.response.AndroidCheckForUpdate
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.mobilerepository.services.VersionUtils

class VersionUtilsImpl : VersionUtils {

    override fun getVersionConfig(configurator: RaiMobileConfigurator): AndroidCheckForUpdate? {
        return configurator.androidCheckForUpdate
    }

    override fun getStoreUrl(configurator: RaiMobileConfigurator): String? {
        return configurator.androidCheckForUpdate?.store_url
    }
}
