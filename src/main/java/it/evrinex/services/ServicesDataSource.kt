/*
 * Gives the repository layer the consent manager's granted consents as a single string.
 */
package it.evrinex.services

import it.evrinex.cmp.CmpManager
import it.evrinex.mobilerepository.services.ServicesRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The consents the consent dialog stored. */
class ServicesDataSource : ServicesRepository, KoinComponent {
    private val cmpManager: CmpManager by inject()

    /**
     * Keeps only keys set to true, sorted and comma-joined, e.g. {b=true, a=true, c=false} gives
     * "a,b".
     */
    override fun getConsentGrantedString(): String =
        cmpManager.getConsents().filterValues { it }.keys.sorted().joinToString(",")
}
