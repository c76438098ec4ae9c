package it.evrinex.services.utils

/**
 * Returning result for start offline download request
 */
enum class StartDownloadResult {
    NO_CONNECTION, // nessuna connessione
    ONLY_WIFI, // il download richiede una connessione wifi
    INVALID_CONTENT, // il contenuto da scaricare non è valido
    UNAUTHORIZED, // l'utente non è autorizzato
    /**
     * STARTED is the only value meaning the download began.
     */
    STARTED, // il download è stato avviato correttamente
    FAIL, // il download ha generato un errore
    NOTHING
}
