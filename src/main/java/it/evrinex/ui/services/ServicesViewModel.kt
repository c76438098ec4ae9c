package it.evrinex.ui.services

import androidx.lifecycle.ViewModel
import it.evrinex.mobilerepository.services.ServicesRepository

/** The user's consents to the app's services. */
class ServicesViewModel(private val servicesRepository: ServicesRepository) : ViewModel() {
    val consentGrantedString: String get() = servicesRepository.getConsentGrantedString()
}
