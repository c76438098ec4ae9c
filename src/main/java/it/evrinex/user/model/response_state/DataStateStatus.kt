package it.evrinex.user.model.response_state

/** Where a screen's loading stands. */
enum class DataStateStatus { LOADING, LOADING_COMPLETE, LOADING_ERROR }
