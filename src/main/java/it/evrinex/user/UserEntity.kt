/*
 * Holds one user's profile, session tokens, consent flags and cached keep-watching and favourite
 * items as a Serializable Kotlin data class. Gson reads and writes only the fields marked @Expose
 * when it is set to exclude unannotated fields, so the four cache fields, which lack the mark, are
 * skipped by such a Gson.
 */
package it.evrinex.user

import com.google.gson.annotations.Expose
import it.evrinex.user.model.response.FavoriteItemResponse
import it.evrinex.user.model.response.KeepWatchingItemResponse
import it.evrinex.user.model.utility.UserUpdateConf
import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Four parameters have no default, so every caller must pass them, even as null. Each cache pairs
 * a Long, starting at -1L, with a LinkedHashMap that keeps insertion order, and the ByFilter
 * variants hold one such pair per string key. The generated copy() is shallow, so a copy shares
 * these maps with its source.
 */
data class UserEntity(
        @Expose
        var isSelected: Boolean = false,
        @Expose
        val uid: Int = -1,
        @Expose
        internal var authToken: String = "",
        @Expose
        val refreshToken: String = "",
        @Expose
        var firstName: String = "",
        @Expose
        var lastName: String = "",
        @Expose
        val email: String = "",
        @Expose
        var gender: String = "",
        @Expose
        val age: Int? = null,
        @Expose
        var ua: String = "",
        @Expose
        var bday: String = "",
        @Expose
        var photoPath: String = "",
        @Expose
        var lid: String = "",
        @Expose
        var privacyPolicyisAccepted: Boolean = false,
        @Expose
        var personalizzazione: Boolean = false,
        @Expose
        var privacyPolicyDomainIsAccepted: Boolean = false,
        @Expose
        val isSocial: Boolean = false,
        @Expose
        var pubblicitaProfilata: Boolean?,
        @Expose
        var pubblicitaProfilataV: String?,
        @Expose
        var privacy_Pubblicita_isAccepted: Boolean?,

        internal var keepWatching: Pair<Long, LinkedHashMap<String, KeepWatchingItemResponse>>? = Pair(-1L, LinkedHashMap<String, KeepWatchingItemResponse>()),
        internal var favourites: Pair<Long, LinkedHashMap<String, FavoriteItemResponse>>? = Pair(-1L, LinkedHashMap<String, FavoriteItemResponse>()),
        internal var keepWatchingByFilter: LinkedHashMap<String, Pair<Long, LinkedHashMap<String, KeepWatchingItemResponse>>>? = LinkedHashMap<String, Pair<Long, LinkedHashMap<String, KeepWatchingItemResponse>>>(),
        internal var favouritesByFilter: LinkedHashMap<String, Pair<Long, LinkedHashMap<String, FavoriteItemResponse>>>? = LinkedHashMap<String, Pair<Long, LinkedHashMap<String, FavoriteItemResponse>>>(),

        @Expose
        var privacyPubblicitaIsAcceptedLastCheck: Long = 0L,
        @Expose
        var userUpdate: List<UserUpdateConf>?
) : Serializable
