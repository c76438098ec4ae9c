/*
 * Event names for a player instance being created or released.
 */
package it.evrinex.core

const val PLAYER_EVENT_NEW_INSTANCE = "player_new_instance"

const val PLAYER_EVENT_RELEASED = "player_released"
