/*
 * Immutable record pairing a string key and value with two integer ids.
 */
package it.evrinex.login.data.model.response

data class AttributeEntity(val idUserAttribute: Int, val idUserDomain: Int, val key: String, val value: String)
