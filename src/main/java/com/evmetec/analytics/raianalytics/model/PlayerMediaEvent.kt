/*
 * Describes a player action on named media within a page; every field is non-null.
 */
package com.evmetec.analytics.raianalytics.model

data class PlayerMediaEvent(
  val pageName: String,
  val mediaName: String,
  val action: String,
  val position: Int,
  val duration: Int,
  val categories: Map<String, String>,
  val universalAdId: String,
  val creativeId: String,
)
