package it.evrinex.zenvotor_core

/** What the player tells the ad bridge about the content: its length (ms) and whether it needs a DRM licence. */
interface PlayerDataProvider {
    fun getDuration(): Double?
    fun contentIsUnderLicense(): Boolean
}
