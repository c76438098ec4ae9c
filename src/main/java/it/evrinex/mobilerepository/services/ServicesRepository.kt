package it.evrinex.mobilerepository.services

/** The consents the user gave to the app's services. */
interface ServicesRepository {
    /** The granted consents as the trackers report them ("" when none). */
    fun getConsentGrantedString(): String
}
