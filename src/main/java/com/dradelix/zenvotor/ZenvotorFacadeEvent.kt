package com.dradelix.zenvotor

/**
 * Kept apart from ZenvotorEvent; its name is in eventName.
 */
enum class ZenvotorFacadeEvent constructor(val eventName: String) {
    ZENVOTOR_REQUEST_RELEASE("zenvotorRequestRelease");
}
