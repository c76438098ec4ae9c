/*
 * Turns an ExoPlayer Format into a display name by overriding DefaultTrackNameProvider's
 * getTrackName. The track type is inferred first: from the sample MIME type, then from the codecs,
 * then from the dimension or audio fields. Video tracks are named by their height, and all other
 * tracks by their label or language. An empty result falls back to the exo_track_unknown string
 * resource.
 */
package com.brarira.exoplayer.model

import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.brarira.R
import java.util.Locale

class TrackNameProvider(private val resource: Resources) :
    DefaultTrackNameProvider(resource) {

    override fun getTrackName(format: Format): String {
        val trackType = inferPrimaryTrackType(format)
        val trackName: String
        when (trackType) {
            C.TRACK_TYPE_VIDEO -> trackName = buildResolutionString(format)
            C.TRACK_TYPE_AUDIO -> trackName = buildLabelString(format) ?: ""
            else -> trackName = buildLabelString(format) ?: ""
        }
        // An empty name comes from a video track whose height is NO_VALUE, or from a track with no
        // label and an empty language.
        return if (trackName.isEmpty())
            resource.getString(com.brarira.R.string.exo_track_unknown)
        else
            trackName
    }

    /**
     * Each check runs only if the earlier ones found nothing. For example, a Format with no MIME
     * type and no codecs but a width of 1280 is treated as video.
     */
    private fun inferPrimaryTrackType(format: Format): Int {
        val trackType = MimeTypes.getTrackType(format.sampleMimeType)
        if (trackType != C.TRACK_TYPE_UNKNOWN)
            return trackType
        if (MimeTypes.getVideoMediaMimeType(format.codecs) != null)
            return C.TRACK_TYPE_VIDEO
        if (MimeTypes.getAudioMediaMimeType(format.codecs) != null)
            return C.TRACK_TYPE_AUDIO
        if (format.width != Format.NO_VALUE || format.height != Format.NO_VALUE)
            return C.TRACK_TYPE_VIDEO
        return if (format.channelCount != Format.NO_VALUE || format.sampleRate != Format.NO_VALUE)
            C.TRACK_TYPE_AUDIO
        else
            C.TRACK_TYPE_UNKNOWN
    }

    private fun buildResolutionString(format: Format): String {
        val height = format.height
        // For example, a height of 720 gives "720p", while NO_VALUE gives an empty string, so
        // getTrackName shows the unknown label.
        return if (height == Format.NO_VALUE) "" else "${height}p"
    }

    private fun buildBitrateString(format: Format): String {
        val bitrate = format.bitrate
        return if (bitrate == Format.NO_VALUE)
            ""
        else
            resource.getString(com.brarira.R.string.exo_track_bitrate, bitrate / 1000000f)

    }

    /**
     * The label wins when it is non-empty. Otherwise, a language other than "und" becomes a
     * display name, and an empty language or "und" is returned as it is, possibly null.
     */
    private fun buildLabelString(format: Format): String? {
        return if (TextUtils.isEmpty(format.label))
            if (!TextUtils.isEmpty(format.language) && "und" != format.language)
                buildLanguageString(format.language)
            else
                format.language
        else
            format.label
    }

    private fun buildLanguageString(language: String?): String {
        if (language == null)
            return ""

        // From API 21, forLanguageTag parses tags such as "pt-BR"; older devices pass the whole
        // string to the Locale constructor.
        val locale: Locale =
            if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                Locale.forLanguageTag(language)
            else
                Locale(language)

        // Returns the raw language code when the locale has no usable display name.
        return if (!locale.displayLanguage.isNullOrEmpty() && "und" != locale.displayLanguage)
            locale.displayLanguage
        else
            language
    }
}
