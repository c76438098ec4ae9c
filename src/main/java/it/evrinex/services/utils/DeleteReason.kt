/*
 * Lists four reasons a deletion can carry, with no data or behavior attached.
 */
package it.evrinex.services.utils

enum class DeleteReason {
    ERROR, OUTOFSPACE, GENERIC, SILENT
}
