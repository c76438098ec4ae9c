package it.evrinex.zenvotor_core.model

/** The ad bridge's state: running, switched off, or released for good. */
enum class ZenvotorStatus {
    ON, OFF, RELEASED
}
