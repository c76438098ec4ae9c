/*
 * Persists app settings, consent flags, identifiers and profile data in one private
 * SharedPreferences file, opened lazily on first use. Most keys have a typed getter and setter.
 * Most setters save asynchronously with apply, while the ATV and PNP consent writers use commit
 * and report success. Getters substitute per-key defaults, so callers that must tell an unset key
 * from a stored default use the check methods. The autoplay settings derive per-tag keys, and the
 * LID getters read two other preference files.
 */
package it.evrinex.cache

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * Typed accessors over the private DRADELIX_SHARED_PREFS file. Each getter supplies its own default
 * when its key is absent.
 */
class SharedPreferencesRepository(private val context: Context) {

    /**
     * Key names for the preference file. EXO_PLAYER is instead the default value for
     * ACTIVE_PLAYER, and SHARED_PREFS names the file itself.
     */
    companion object {
        const val ACTIVE_PLAYER = "ACTIVE_PLAYER"
        const val EXO_PLAYER = "exoPlayer"
        const val THEO_PLAYER = "valsaFen"
        const val SHARED_PREFS = "DRADELIX_SHARED_PREFS"
        const val AAID = "aaid"
        const val KEY_PREFS_DOWNLOAD = "key_download_prefs"
        const val SETTING_STREAMING_ONLY_WIFI = "streaming_only_wifi"
        const val SETTING_DOWNLOAD_ONLY_WIFI = "download_only_wifi"
        const val SECURITY_LVL_DRM = "security_level_drm"
        const val COOKIE_INFO_NOTIFIED = "cookie_info_notified"
        const val IMG_PROFILE = "img_profile"
        const val URL_IMG_PROFILE = "url_img_profile"
        const val ATV_CONSENT = "atv_consent"
        const val PNP_CONSENT = "pnp_consent"
        const val ATV_CONSENT_DATE = "atv_consent_accepted_policy_date"
        const val POLICY_ACCEPTED_DATE = "policy_accepted_date"
        const val DIRETTE_PAGE_TOOLTIP_SHOWED = "dirette_page_tooltip_showed"
        const val NEW_DIRETTE_HOME_PAGE_TOOLTIP_SHOWED = "new_dirette_home_page_tooltip_showed"
        const val TRAILER_AUTOPLAY = "trailer_player_autoplay"
        const val NEXT_EP_AUTOPLAY = "next_episode_autoplay"
        const val POST_NOTIFICATIONS = "post_notifications"
        const val SUBTITLE_SIZE = "subtitle_size"
        const val FID_LID_CONSENT = "fidLidConsent"
        const val FID = "FID"
        const val FID19 = "FID19"
        const val FID_DATE = "FID_DATE"
        const val FID19_DATE = "FID19_DATE"
        const val LID =  "LID"
        const val LAST_CMP_DATE = "LAST_CMP_DATE"
    }

    /**
     * Resolved on first access rather than in the constructor, so creating the repository does not
     * open the file until a getter or setter runs.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
    }

    fun getActivePlayer(): String {
        return preferences.getString(ACTIVE_PLAYER, EXO_PLAYER) ?: EXO_PLAYER
    }

    fun setActivePlayer(activePlayer: String?) {
        // A null argument stores EXO_PLAYER, so ACTIVE_PLAYER never holds null.
        preferences.edit().putString(ACTIVE_PLAYER, activePlayer ?: EXO_PLAYER).apply()
    }

    fun getAAID(): String {
        return preferences?.getString(AAID, "00000000-0000-0000-0000-000000000000") ?: "00000000-0000-0000-0000-000000000000"
    }

    fun setAAID(aaid: String) {
        preferences?.edit()?.putString(AAID, aaid)?.apply()
        // Logs the value under the tag AAID right after scheduling the save.
        Log.i("AAID", "get aaid from device -> $aaid")
    }

    fun checkKeyPrefDownload(): Boolean {
        // Needed because getKeyPrefDownload returns "" both when the key is absent and when an
        // empty string was stored.
        return preferences.contains(KEY_PREFS_DOWNLOAD)
    }

    fun getKeyPrefDownload(): String {
        return preferences.getString(KEY_PREFS_DOWNLOAD, "") ?: ""
    }

    fun setKeyPrefDownload(keyPrefDownload: String) {
        preferences.edit().putString(KEY_PREFS_DOWNLOAD, keyPrefDownload).apply()
    }

    fun setStreamingOnlyWifi(streamingOnlyWifi: Boolean) {
        preferences.edit().putBoolean(SETTING_STREAMING_ONLY_WIFI, streamingOnlyWifi).apply()
    }

    fun getStreamingOnlyWifi(): Boolean {
        // Streaming defaults to Wi-Fi only (true), while downloads default to false.
        return preferences.getBoolean(SETTING_STREAMING_ONLY_WIFI, true)
    }

    fun setDownloadOnlyWifi(downloadOnlyWifi: Boolean) {
        preferences.edit().putBoolean(SETTING_DOWNLOAD_ONLY_WIFI, downloadOnlyWifi).apply()
    }

    fun getDownloadOnlyWifi(): Boolean {
        return preferences.getBoolean(SETTING_DOWNLOAD_ONLY_WIFI, false)
    }

    fun getSecurityLevelDrm(): String {
        return preferences.getString(SECURITY_LVL_DRM, "") ?: ""
    }

    fun setSecurityLevelDrm(drmLevel: String) {
        preferences.edit().putString(SECURITY_LVL_DRM, drmLevel).apply()
    }

    fun getPolicyAcceptedDate(): String {
        return preferences.getString(POLICY_ACCEPTED_DATE, "") ?: ""
    }

    fun setPolicyAcceptedDate(policyDate: String?) {
        // A null date is accepted; SharedPreferences treats putString with null as removing the
        // key, so the getter then falls back to "".
        preferences.edit().putString(POLICY_ACCEPTED_DATE, policyDate).apply()
    }

    fun getCookieInfoNotified(): Boolean {
        return preferences.getBoolean(COOKIE_INFO_NOTIFIED, false)
    }

    fun setCookieInfoNotified(cookieInfoNotified: Boolean) {
        preferences.edit().putBoolean(COOKIE_INFO_NOTIFIED, cookieInfoNotified).apply()
    }

    fun getUrlImgProfile(): String {
        return preferences.getString(URL_IMG_PROFILE, "") ?: ""
    }

    fun setUrlImgProfile(urlImgProfile: String) {
        preferences.edit().putString(URL_IMG_PROFILE, urlImgProfile).apply()
    }

    fun getImgProfile(): String {
        return preferences.getString(IMG_PROFILE, "") ?: ""
    }

    fun setImgProfile(imgProfile: String) {
        preferences.edit().putString(IMG_PROFILE, imgProfile).apply()
    }

    fun getAtvConsent(): Int {
        return  preferences.getInt(ATV_CONSENT, 0)
    }

    fun setAtvConsent(value: Int): Boolean {
        // commit writes synchronously and returns whether the write succeeded, unlike the
        // apply-based setters.
        return preferences.edit().putInt(ATV_CONSENT, value).commit()
    }

    fun checkPnpConsent(): Boolean {
        // The getter defaults to 1 when unset, so only contains shows whether a PNP consent was
        // ever saved.
        return preferences.contains(PNP_CONSENT)
    }

    fun setPnpConsent(value: Int): Boolean {
        return preferences.edit().putInt(PNP_CONSENT, value).commit()
    }

    fun getPnpConsent(): Int {
        return preferences.getInt(PNP_CONSENT, 1)
    }

    fun saveAtvConsentAcceptedPolicyDate(time: Long): Boolean {
        // Stored as a Long; the getter returns 0 when no date was saved.
        return preferences.edit().putLong(ATV_CONSENT_DATE, time).commit()
    }

    fun getAtvConsentAcceptedPolicyDate(): Long {
        return preferences.getLong(ATV_CONSENT_DATE, 0)
    }

    fun getDirettePageTooltipShowed(): Boolean {
        return preferences.getBoolean(DIRETTE_PAGE_TOOLTIP_SHOWED, false)
    }

    fun setDirettePageTooltipShowed() {
        // Takes no argument and always stores true; this class has no way to reset the flag to
        // false.
        preferences.edit().putBoolean(DIRETTE_PAGE_TOOLTIP_SHOWED, true).apply()
    }

    fun getNewDiretteHomePageTooltipShowed(): Boolean {
        return preferences.getBoolean(NEW_DIRETTE_HOME_PAGE_TOOLTIP_SHOWED, false)
    }

    fun setNewDiretteHomePageTooltipShowed() {
        preferences.edit().putBoolean(NEW_DIRETTE_HOME_PAGE_TOOLTIP_SHOWED, true).apply()
    }

    fun setTrailerAutoplay(tag: String, value: Boolean){
        // For example, tag "kids" gives key "trailer_player_autoplay_kids", and an empty tag gives
        // the base key, so each tag keeps its own setting.
        val key = when {
            tag.isNotEmpty() -> "${TRAILER_AUTOPLAY}_$tag"
            else -> TRAILER_AUTOPLAY
        }
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getTrailerAutoplay(tag: String): Boolean{
        val key = when {
            tag.isNotEmpty() -> "${TRAILER_AUTOPLAY}_$tag"
            else -> TRAILER_AUTOPLAY
        }
        // An unset key defaults to autoplay on; the setter must derive the same key for a read to
        // see the write.
        return preferences.getBoolean(key, true)
    }

    fun setNextEpisodeAutoplay(tag: String, value: Boolean) {
        val key = when {
            // Same scheme as the trailer setting: tag "kids" gives "next_episode_autoplay_kids".
            tag.isNotEmpty() -> "${NEXT_EP_AUTOPLAY}_$tag"
            else -> NEXT_EP_AUTOPLAY
        }
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getNextEpisodeAutoplay(tag: String): Boolean{
        val key = when {
            tag.isNotEmpty() -> "${NEXT_EP_AUTOPLAY}_$tag"
            else -> NEXT_EP_AUTOPLAY
        }
        return preferences.getBoolean(key, true)
    }

    fun shouldRequestPostNotifications(): Boolean{
        // Returns true until postNotificationsRequested stores false, so the stored flag means
        // "not yet asked".
        return preferences.getBoolean(POST_NOTIFICATIONS, true)
    }

    /*
    Marks the notification permission as requested, so it is asked only once
     */
    fun postNotificationsRequested() {
        preferences.edit().putBoolean(POST_NOTIFICATIONS, false).apply()
    }

    fun setSubtitleSize(size: Float) {
        preferences.edit().putFloat(SUBTITLE_SIZE, size).apply()
    }

    fun getSubtitleSize(): Float {
        // Defaults to 28f when no size was saved.
        return preferences.getFloat(SUBTITLE_SIZE, 28f)
    }

    fun getFidLidConsent(): Boolean {
        return preferences.getBoolean(FID_LID_CONSENT, false)
    }

    fun setFidLidConsent(value: Boolean) {
        preferences.edit().putBoolean(FID_LID_CONSENT, value).apply()
    }

    fun getFID(): String? {
        // Declared nullable with no elvis fallback, unlike most getters; an absent key returns "".
        return preferences.getString(FID, "")
    }

    fun setFID(_fid: String) {
        preferences.edit().putString(FID, _fid).apply()
    }

    fun getFID19(): String? {
        return preferences.getString(FID19, "")
    }

    fun setFID19(_fid19: String) {
        preferences.edit().putString(FID19, _fid19).apply()
    }

    fun getFIDDate(): String? {
        return preferences.getString(FID_DATE, "")
    }

    fun setFIDDate(_fidDate: String) {
        preferences.edit().putString(FID_DATE, _fidDate).apply()
    }

    fun getFID19Date(): String? {
        return preferences.getString(FID19_DATE, "")
    }

    fun setFID19Date(_fid19Date: String) {
        preferences.edit().putString(FID19_DATE, _fid19Date).apply()
    }

    fun getLID(): String? {
        // LID is read from the separate "DradeLixTV" and "DradeLixMobile" preference files, not from
        // SHARED_PREFS. This class never writes to them.
        return context.getSharedPreferences("DradeLixTV", Context.MODE_PRIVATE).getString(LID, "")
    }

    fun getLIDMobile(): String? {
        // Reads the same LID key as getLID, but from the "DradeLixMobile" file.
        return context.getSharedPreferences("DradeLixMobile", Context.MODE_PRIVATE).getString(LID, "")
    }

    fun setLastCmpDate(lastCmpDate: String) {
        // This class only writes LAST_CMP_DATE and offers no getter for it.
        preferences.edit().putString(LAST_CMP_DATE, lastCmpDate).apply()
    }

}
