package com.evmetec.analytics.raianalytics.model

/**
 * A tracked click: its name and its parameters, keyed by the number of the custom parameter.
 */
data class ClickEvent(
  val name: String,
  val params: Map<String, Any>
)
