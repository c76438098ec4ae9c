/*
 * Pairs a DataStateStatus with a message that defaults to empty when omitted.
 */
package it.evrinex.user.model.response_state

data class DataState(
        val status: DataStateStatus,
        val message: String = ""
)
