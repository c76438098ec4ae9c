/*
 * Models one user attribute as a string key and value pair.
 */
package it.evrinex.login.domain.model.response

/**
 * Both ids are plain Ints, and nothing here checks their range.
 */
data class Attribute(
    val idUserAttribute: Int,
    val idUserDomain: Int,
    val key: String,
    val value: String)
