/*
 * Holds a birth date as separate year, month and day integers, with no range checks.
 */
package com.evmetec.analytics.raianalytics.model

data class BirthdayData(
  val year: Int,
  val month: Int,
  val day: Int
)
