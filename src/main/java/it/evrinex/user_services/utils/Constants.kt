/*
 * Gathers shared string constants in one object: user field keys such as age, gender and name, a
 * not-logged error label, a path id key, and date and time patterns.
 */
package it.evrinex.user_services.utils

object Constants {
    const val USER_IS_PERSONALIZED = "customization"
    const val USER_AGE = "age"
    const val USER_GENDER = "gender"
    const val USERSERVICES_FILTER = "filter"
    const val USER_NAME = "x-name"
    const val USER_UA = "ua"

    const val USER_SERVICES_INFO = "USER_SERVICES_INFO"
    const val NOT_LOGGED_ERROR = "NOT LOGGED"
    const val PATH_ID = "pathID"
    const val PATTERN_DATE = "yyyy-MM-dd"
    const val PATTERN_TIME = "HH:mm"
    const val PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm"

    const val LABEL_MIN = "min"
    const val FALLBACK = "fallback"
}
