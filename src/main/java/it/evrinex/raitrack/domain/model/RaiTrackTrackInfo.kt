package it.evrinex.raitrack.domain.model

/**
 * Every field has a default except playerEvent and systemVersion, so both must always be given. A
 * null user marks an anonymous user.
 */
data class RaiTrackTrackInfo (
    /// id dell'evento (unico)
    val id: String = "",
    /// titolo dell'evento
    val title: String = "",
    /// titolo del Programma
    val programTitle: String = "",
    /// titolo dell'episodio
    val episodeTitle: String = "",
    /// tipologia dell'evento (video, audio, app )
    val typology: String = "",
    /// la lista dei generi associati all'evento
    val genres: List<String> = listOf(),
    /// la lista dei sottogeneri associati all'evento
    val subGenres: List<String> = listOf(),
    /// lista dei generi associati al programma
    val programGenres: List<String> = listOf(),
    /// lista dei sottogeneri associati al programma
    val programSubGenres: List<String> = listOf(),
    /// il dominio di appartenza dello specifico canale o della specifica app
    val domain: String = "",
    /// nome del sistema/piattaforma
    val system: String = "",
    /// Nome di rete web ( o canale IPTV)
    val channel: String = "",
    /// Nome legale canale dalla tabella canali CTV
    val channelAuditel: String = "",
    /// sezione che ha prodotto il contenuto relativo all'evento
    val section: String = "",
    /// canale (ad es DradeLix, Web RaiNews24, App RaiNews24, Dradelix site...)
    val platform: String = "",
    /// eventuali informazioni sull'utente ( null se l'utente e' anonimo)
    val user: RaiTrackUserInfo? = null,
    /// stagione della fiction
    val season: String = "",
    /// edizione del programma TV
    val edition: String = "",
    /// modelldistribuzione
    val distributionModel: String = "",
    val episodeNumber: String = "",
    val year: String = "",
    val programTypology: String = "",
    val mediaType: String = "",
    val pageType: String = "",
    val content: String = "",
    /// Player event type
    val playerEvent: RaiTrackPlayerEventInfo,
    val editor: String = "",
    /// tipo modulo
    val form: String = "",
    /// timestamp
    val date: String = "",
    /// app version
    val appVersion: String = "",
    /// app build
    val systemVersion: String
)
{
    /**
     * Holds the factory, reached as Creation.create(...) rather than through the constructor.
     */
    object Creation {
        /**
         * Builds the nested user and player event from flat values. Unlike the constructor,
         * systemVersion defaults to "" here. The three user parameters have no default, so callers
         * must pass them, even as null. When a user is built, a null gender becomes "" and a null
         * birth year becomes 0. A customer id of "" gives the same anonymous result as null.
         */
        fun create(
            id: String = "",
            title: String = "",
            programTitle: String = "",
            episodeTitle: String = "",
            typology: String = "",
            genres: List<String> = listOf(),
            subgenres: List<String> = listOf(),
            programGenres: List<String> = listOf(),
            programSubGenres: List<String> = listOf(),
            domain: String = "",
            system: String = "",
            channel: String = "",
            channelAuditel: String = "",
            section: String = "",
            platform: String = "",
            userGender: String?,
            userCustomerId: String?,
            userBirthY: Int?,
            season: String = "",
            edition: String = "",
            distributionModel: String = "",
            episodeNumber: String = "",
            year: String = "",
            programTypology: String = "",
            mediaType: String = "",
            pageType: String = "",
            content: String = "",
            playerTime: Long = 0,
            playerQuality: Int = 0,
            playerName: String = "",
            playerDecile: Int = 0,
            editor: String = "",
            form: String = "",
            date: String = "",
            appVersion: String = "",
            systemVersion: String = ""
        ): RaiTrackTrackInfo {
            // the user is anonymous (null) unless a non-empty customer id is given
            val user = if (userCustomerId != null && userCustomerId.isNotEmpty()) RaiTrackUserInfo(userGender ?: "", userCustomerId, userBirthY ?: 0) else null
            // Arguments are passed by position, so this order must match the constructor's field
            // order. Most fields are Strings, so reordering fields in the class would swap values
            // here without a compile error.
            return RaiTrackTrackInfo(
                id,
                title,
                programTitle,
                episodeTitle,
                typology,
                genres,
                subgenres,
                programGenres,
                programSubGenres,
                domain,
                system,
                channel,
                channelAuditel,
                section,
                platform,
                user,
                season,
                edition,
                distributionModel,
                episodeNumber,
                year,
                programTypology,
                mediaType,
                pageType,
                content,
                RaiTrackPlayerEventInfo(
                    playerTime,
                    playerQuality,
                    playerName,
                    playerDecile
                ),
                editor,
                form,
                date,
                appVersion,
                systemVersion
            )
        }
    }
}
