/*
 * Turns analytics events and user records into log output and SDK user categories. The three
 * logTrack overloads only write a formatted summary of a media, click or page-view event at info
 * level under one shared tag, and they change no state. buildUserData builds a fresh
 * UserCategories from a UserData, copying the customer id, birthday, gender and personalization
 * flag.
 */
package it.evrinex.analytics.raianalytics.utils

import android.util.Log

import it.evrinex.analytics.caldalin.model.UserData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import raianalytics.android.sdk.events.ActionEvent
import raianalytics.android.sdk.events.MediaEvent
import raianalytics.android.sdk.events.PageViewEvent
import raianalytics.android.sdk.events.eventParams.UserCategories

fun MediaEvent.logTrack() {
    Log.i(
        "caldalin",
        "tracking ${
            parameters.action.uppercase(Locale.getDefault())
        } media event on $pageName with MediaParameters : name -> ${parameters.name}, eventType -> ${parameters.action}, position -> ${parameters.position}, duration -> ${parameters.duration}, volume : ${parameters.soundVolume}, muted -> ${parameters.soundIsMuted}, and EventParameters : $eventParameters"
    )
}

fun ActionEvent.logTrack() {
    Log.i(
        "caldalin",
        "tracking CLICK  event on $name with eventParameters : $eventParameters and userParameters : ${
            userCategories?.toHasMap()
        }"
    )
}

fun PageViewEvent.logTrack() {
    Log.i(
        "caldalin",
        "tracking page : $name with pageParameters : ${pageParameters?.parameters} and pageCategories : ${pageParameters?.pageCategory} and userParameters : ${
            userCategories?.toHasMap()
        }"
    )
}

fun UserData.buildUserData(): UserCategories {
    // Parsing expects year-month-day. A birthDate that fails to parse throws, the exception is
    // caught below, and birthday is left unset instead of failing the whole build.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val userCategories = UserCategories()
    userCategories.customerId = customerId
    val date = try {
        dateFormat.parse(birthDate)
    } catch (e: Exception) {
        null
    }
    date?.let {
        val c = Calendar.getInstance()
        c.time = it
        val day = c[Calendar.DAY_OF_MONTH]
        // Calendar months start at zero, so "1990-03-15" yields day 15, month 3, year 1990.
        val month = c[Calendar.MONTH] + 1
        val year = c[Calendar.YEAR]
        userCategories.birthday = UserCategories.Birthday(day, month, year)
    }
    // Matching ignores case. Any value other than f or m, including a blank one, maps to UNKNOWN.
    userCategories.gender = when (gender.lowercase(Locale.getDefault())) {
        "f" -> UserCategories.Gender.FEMALE
        "m" -> UserCategories.Gender.MALE
        "altro" -> UserCategories.Gender.UNKNOWN
        else -> UserCategories.Gender.UNKNOWN
    }
    // Slot 1 holds isPersonalized as text, for example "true".
    userCategories.customCategories = mapOf(1 to isPersonalized.toString())

    return userCategories
}
