package it.evrinex.mobilerepository.model.response

/**
 * The other apps' page: its title and one section per app (the children's app has the shape of
 * the others).
 */
data class AppRaiMobileResponse(
    val title: String?,
    val dradelixSound: DradelixSound?,
    val rainews: Rainews?,
    val dradelixYoyo: DradelixSound?
)
