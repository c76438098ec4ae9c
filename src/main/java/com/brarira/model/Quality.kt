/*
 * Holds a quality option's id, its label and whether it is active.
 */
package com.brarira.model

data class Quality(val id: String, val label: String, val isActive: Boolean)
