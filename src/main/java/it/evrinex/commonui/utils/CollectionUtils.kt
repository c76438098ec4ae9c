package it.evrinex.commonui.utils

/** True when the collection exists and holds something. */
fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
