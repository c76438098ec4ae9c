/*
 * Groups the user attributes that a page event can carry; only birthday may be null.
 */
package com.evmetec.analytics.raianalytics.model

data class UserData(
  val gender: String,
  val ua: String,
  val birthday: BirthdayData?,
  val personalizzazione: Boolean
  )
