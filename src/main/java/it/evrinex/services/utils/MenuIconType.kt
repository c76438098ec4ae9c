/*
 * Names the two icon states whose lowercase enum names menuIconBackup splices into drawable names.
 */
package it.evrinex.services.utils

enum class MenuIconType {
    default, active
}
