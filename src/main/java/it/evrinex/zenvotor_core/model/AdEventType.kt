package it.evrinex.zenvotor_core.model

/** The player events the app's ad callbacks follow (ad or content media loaded, started, playing, paused, ended). */
enum class AdEventType {
    LOAD, START, PLAY, PAUSE, END
}
