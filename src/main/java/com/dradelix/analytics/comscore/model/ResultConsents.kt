/*
 * Groups three string lists; toString prints them without the usual class-name prefix.
 */
package com.dradelix.analytics.comscore.model

data class ResultConsents(
  val purpose: List<String>,
  val vendor: List<String>,
  val specialFeature: List<String>,
) {
  override fun toString(): String {
    return "purpose=$purpose, vendor=$vendor, specialFeature=$specialFeature"
  }
}
