/* Stand-in for the RaiAnalytics SDK's event parameters (see ../../RaiAnalytics.kt). */
package raianalytics.android.sdk.events.eventParams

data class PageParameters(
    var parameters: Map<Int, String> = emptyMap(),
    var pageCategory: Map<Int, String> = emptyMap(),
    var search: String = ""
)

data class CampaignParameters(var mediaCode: String? = null)

class SessionParameters

data class EventParameters(val parameters: Map<Int, String>)

data class MediaParameters(
    val name: String,
    var action: String,
    val position: Number,
    val duration: Number,
    val universalAdId: String = "",
    val creativeId: String = ""
) {
    var soundIsMuted: Boolean? = null
    var soundVolume: Int? = null
    var customCategories: Map<Int, String> = emptyMap()

    override fun toString() =
        "MediaParameters($name, $action, $position/$duration, muted=$soundIsMuted, $customCategories)"

    enum class Action(private val code: String) {
        INIT("init"), PLAY("play"), PAUSE("pause"), SEEK("seek"), STOP("stop"), EOF("eof");

        fun code() = code
    }
}

data class UserCategories(
    var customerId: String? = null,
    var birthday: Birthday? = null,
    var gender: Gender = Gender.UNKNOWN,
    var customCategories: Map<Int, String> = emptyMap()
) {
    data class Birthday(val day: Int, val month: Int, val year: Int)

    enum class Gender { MALE, FEMALE, UNKNOWN }

    fun toHasMap(): Map<String, Any?> = mapOf(
        "customerId" to customerId, "birthday" to birthday, "gender" to gender, "custom" to customCategories
    )
}
