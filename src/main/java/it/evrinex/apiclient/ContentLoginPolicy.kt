package it.evrinex.apiclient

/** Whether a content asks for a logged-in user before it opens. */
enum class ContentLoginPolicy {
    LOGIN_NONE,
    LOGIN_REQUIRED
}
