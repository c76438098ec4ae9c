package it.evrinex.core

/**
 * Content data event keys; each value must stay distinct.
 */
const val PLAYER_DATA_NEXT_CONTENT_READY = "player_data_next_data_ready"

const val CC_DATA_NEXT_CONTENT_LOADED = "cc_data_next_content_loaded"

const val PLAYER_DATA_NEW_CONTENT = "player_data_new_content"
