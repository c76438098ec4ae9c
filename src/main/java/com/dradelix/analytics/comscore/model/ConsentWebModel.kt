/*
 * Carries two nullable flags, consent and legint, kept as separate booleans.
 */
package com.dradelix.analytics.comscore.model

data class ConsentWebModel(
  val consent: Boolean?,
  val legint: Boolean?,
)
