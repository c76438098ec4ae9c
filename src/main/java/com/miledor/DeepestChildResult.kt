/*
 * Bundles a nullable identifier and creative ID into one value.
 */
package com.miledor

data class DeepestChildResult(
  val identifier: String?,
  val creativeId: String?
)
