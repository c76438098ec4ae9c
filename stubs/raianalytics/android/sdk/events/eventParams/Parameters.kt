/* Part of the stand-in for the "raianalytics" SDK (see RaiAnalytics.kt): the events' parameters. */
package raianalytics.android.sdk.events.eventParams

data class PageParameters(
    val parameters: Map<Int, String> = emptyMap(),
    val pageCategory: Map<Int, String> = emptyMap(),
    val search: String = ""
)

data class EventParameters(val parameters: Map<Int, String> = emptyMap())

class SessionParameters

data class CampaignParameters(val mediaCode: String)

class MediaParameters(
    val name: String,
    var action: String,
    val position: Int,
    val duration: Int,
    val universalAdId: String = "",
    val adId: String = ""
) {
    var soundIsMuted: Boolean? = null
    var soundVolume: Int? = null
    var customCategories: Map<Int, String> = emptyMap()

    enum class Action(private val code: String) {
        INIT("init"), PLAY("play"), PAUSE("pause"), SEEK("seek"), STOP("stop"), EOF("eof");

        fun code() = code
    }
}

class UserCategories {
    var customerId: String? = null
    var birthday: Birthday? = null
    var gender: Gender? = null
    var customCategories: Map<Int, String> = emptyMap()

    data class Birthday(val day: Int, val month: Int, val year: Int)

    enum class Gender { MALE, FEMALE, UNKNOWN }

    fun toHasMap(): Map<String, Any?> = mapOf(
        "customerId" to customerId, "birthday" to birthday, "gender" to gender, "custom" to customCategories
    )
}
