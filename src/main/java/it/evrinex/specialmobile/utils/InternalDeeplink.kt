/*
 * Holds fixed relative paths to JSON documents: one root index plus one per section.
 */
package it.evrinex.specialmobile.utils

object InternalDeeplink {
    /**
     * This is the only path without a hyphen-joined identifier before the .json suffix.
     */
    const val special_root = "/euro2020/index.json"

    const val special_news = "/euro2020/news-f3ce0d97-8b66-4519-91f4-153e0cdab023.json"
    const val special_azzurri = "/euro2020/azzurri-2654621d-6485-48a4-b7b0-729747b12b16.json"
    const val special_calendario = "/euro2020/calendario-de5e921d-0ccc-4a5a-bbc7-c58e4b1dad93.json"
    const val special_risultati_classifiche = "/euro2020/risultati-e-classifiche-d1c12e43-052f-44f4-9b40-bdb3a9ad1062.json"
    const val special_squadre = "/euro2020/squadre-3c39f206-b705-4754-927d-069d41c32d73.json"
    const val special_statistiche = "/euro2020/statistiche-7c4698c3-f171-4ea0-b045-fb36d14bc451.json"
}
