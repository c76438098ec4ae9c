/*
 * Program reference (id, name, typology) read from a keep-watching item's program_info key.
 */
package it.evrinex.user_services.data.remote.model.response

data class ProgramInfoItemRemote(
    val id: String?,
    val name: String?,
    val typology: String?
)
