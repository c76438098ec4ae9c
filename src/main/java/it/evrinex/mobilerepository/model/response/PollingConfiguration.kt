/*
 * Immutable value holder for one non-null Boolean flag, compared by value.
 */
package it.evrinex.mobilerepository.model.response

data class PollingConfiguration(val android: Boolean)
