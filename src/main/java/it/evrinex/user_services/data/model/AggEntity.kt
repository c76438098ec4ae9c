/*
 * Pairs an integer total with optional program and video item groups.
 */
package it.evrinex.user_services.data.model

data class AggEntity(val program: ProgramItemsEntity?,
                     val total: Int,
                     val video: VideoItemsEntity?)
