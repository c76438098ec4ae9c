package it.evrinex.ui.common

/** The screens' loading state (the one of the user package). */
typealias DataState = it.evrinex.user.model.response_state.DataState

typealias DataStateStatus = it.evrinex.user.model.response_state.DataStateStatus
