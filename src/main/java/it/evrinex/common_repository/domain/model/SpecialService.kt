/*
 * Wraps an optional SpecialMegapress; a default instance holds null, so readers must null-check
 * it.
 */
package it.evrinex.common_repository.domain.model

data class SpecialService(val megapress: SpecialMegapress? = null)
