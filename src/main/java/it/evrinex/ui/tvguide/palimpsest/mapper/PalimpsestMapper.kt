/*
 * Turns the guide's responses into UI models. Channels come out as a list with exactly one
 * selected when it is non-empty. A day's events come out with relativized addresses and decoded
 * texts. Null entries are dropped first in both.
 */
package it.evrinex.ui.tvguide.palimpsest.mapper

import android.content.Context
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.apiclient.model.response.ChannelsResponse
import it.evrinex.apiclient.model.response.PalinsestoResponse
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.ui.tvguide.palimpsest.uimodel.ChannelEntity
import it.evrinex.ui.tvguide.palimpsest.uimodel.ProgramEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The guide's channels, the one of [channelSelected] (by page, else by name) selected, else the first. */
fun ChannelsResponse.transform(channelSelected: ChannelEntity?): List<ChannelEntity> {
    // Channels without a name are dropped, so the name fallback never matches a null name.
    val list = channels.orEmpty().filterNotNull().filter { !it.channel.isNullOrBlank() }
    // A page match wins (a null page never matches), then an exact name match, else index 0. For
    // example, [A, B, C] with name B and no page gives 1, and a null selection gives 0.
    val selected = list.indexOfFirst { it.pathId != null && it.pathId == channelSelected?.absolutePath }
        .takeIf { it >= 0 } ?: list.indexOfFirst { it.channel == channelSelected?.name }.coerceAtLeast(0)
    return list.mapIndexed { index, channel -> ChannelEntity(channel.channel, channel.pathId, index == selected) }
}

/**
 * A day's schedule as the guide lists it. On today's schedule the event on the air (the last one
 * begun) gets the channel's live page from [channels].
 */
fun PalinsestoResponse.transform(
    baseUrl: String,
    baseUrlDoubleSlash: String,
    context: Context,
    channels: WrapperResponse<ChannelsResponse>
): ArrayList<ProgramEntity> {
    val events = events.orEmpty().filterNotNull()
    val now = Date()
    val today = SimpleDateFormat("dd-MM-yyyy", Locale.ITALY).format(now) == date
    val nowHour = SimpleDateFormat("HH:mm", Locale.ITALY).format(now)
    // Times compare as zero-padded HH:mm strings. At 10:15, events at 06:00, 09:30 and 12:00 give
    // index 1. Before the first start, or on any other day, -1 marks none.
    val onAir = if (today) events.indexOfLast { !it.hour.isNullOrBlank() && it.hour <= nowHour } else -1
    // The channel name is matched ignoring case. When no channel matches, no event gets a live
    // page.
    val livePath = channels.data?.channels?.firstOrNull { it?.channel.equals(channel, true) }?.pathId
        ?.relativizeUrl(baseUrl, baseUrlDoubleSlash)
    return events.mapIndexedTo(ArrayList()) { index, event ->
        ProgramEntity(
            hour = event.hour.orEmpty(),
            name = event.name?.unescapeHtmlAndDecodeUTF8().orEmpty(),
            description = event.description?.unescapeHtmlAndDecodeUTF8().orEmpty(),
            durationInMinutes = event.durationInMinutes.orEmpty(),
            image = event.image?.relativizeUrl(baseUrl, baseUrlDoubleSlash).orEmpty(),
            pathId = event.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash).orEmpty(),
            livePathId = if (index == onAir) livePath else null
        )
    }
}
