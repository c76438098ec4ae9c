package it.evrinex.cmp.model

/** The consents (by id) a tracker needs before it may run. */
data class ResultConsents(
    val customPurpose: List<Int>,
    val purpose: List<Int>,
    val vendor: List<Int>,
    val specialFeatures: List<Int>
)
