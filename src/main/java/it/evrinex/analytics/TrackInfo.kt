package it.evrinex.analytics

import com.google.gson.annotations.SerializedName

data class TrackInfo(
        var id: String?,
        val domain: String?,
        val platform: String?,
        @SerializedName("media_type") val mediaType: String?,

        @SerializedName("page_type")
        val pageType: String?, // - pagina da cui parte la visione del video (contenutoXXX se pagina nodo di contenuto, palinsesto se pagina di palinsesto, ecc.)
        val editor: String?, // - sede editoriale referente del contenuto (ist_gen, ist_nap, ecc.)
        val year: String?, // - anno di pubblicazione in formato YYYY
        val section: String?, // - sezione di appartenenza del nodo nell’albero dei contenuti
        @SerializedName("sub_section") val subSection: String?, // - sottosezione legata al nodo
        val content: String?, // - id nodo di monolite del contenuto
        val title: String?,
        val channel: String?, // - nome del canale in maiuscolo e singolare (RAI 1, RAI 2, ecc.)
        @SerializedName("channel_auditel") val channelAuditel: String?, // - eventuale id auditel del canale
        val date: String?, // - data di pubblicazione in formato YYYY/MM/DD
        val typology: String?, // - tipologia del contenuto (dirette, interviste, ecc.)
        val genres: List<String>?, // - array dei generi associati al contenuto
        @SerializedName("sub_genres") val subGenres: List<String>?,
        @SerializedName("program_title") var programTitle: String?, // - nome della trasmissione a cui appartiene il contenuto
        @SerializedName("program_typology") val programTypology: String?, // - tipologia della trasmissione
        val edition: String?, // - se contenuto appartiene a un’edizione di un programma, specificare se MOR o SER
        val season: String?, // - se contenuto appartiene a un’edizione di un programma, specificare la stagione
        @SerializedName("episode_number") val episodeNumber: String?, // - se specificato, è il numero all’interno della stagione dell’edizione a cui è associato il contenuto
        @SerializedName("episode_title") var episodeTitle: String?, // - se programma appartiene a un’edizione, il suo titolo
        @SerializedName("program_genres") val programGenres: List<String>?, // - generi del programma a cui è associato il contenuto
        @SerializedName("program_sub_genres") val programSubGenres: List<String>?, // - sottogeneri del programma a cui è associato il contenuto
        val form: String?,
        @SerializedName("path_id") val pathId: String?, // - path del nodo di contenuto nell’albero dei contenuti, splittato dal carattere ‘/’
        val createDate: String?, // - data di pubblicazione del contenuto in formato timestamp ISO
        @SerializedName("distribution_model") val distributionModel: String?, // - stringa che ci distingue se il contenuto è esclusivo o no. Valorizzare con exclusive se esclusivo o mainstream se non esclusivo.
        @SerializedName("page_url") val pageUrl: String?,
        @SerializedName("dfp") val dfp: Dfp?,
        val noDmp: Boolean,
        @SerializedName("origin") val origin: String?,
        @SerializedName("target") val target: String?,
        val emissionDate: String?, // - data di emissione del contenuto in formato YYYY/MM/DD
        val publicationDate: String? // - data di pubblicazione del contenuto in formato YYYY/MM/DD
)
