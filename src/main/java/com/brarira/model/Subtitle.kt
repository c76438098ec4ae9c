/*
 * Immutable record of one subtitle track, its display label and its active flag.
 */
package com.brarira.model

data class Subtitle(
  val id: String,
  val label: String,
  val isActive: Boolean,
)
