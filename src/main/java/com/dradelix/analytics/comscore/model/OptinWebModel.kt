/*
 * Wraps one nullable optin flag, so absence stays distinguishable from false.
 */
package com.dradelix.analytics.comscore.model

data class OptinWebModel(
  val optin: Boolean?,
)
