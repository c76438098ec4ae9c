package it.evrinex.analytics.nielsen

/**
 * Private to this file, so other Nielsen files must declare their own tag.
 */
private const val TAG = "[NIELSEN]"
