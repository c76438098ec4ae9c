/*
 * Sorts tracks tallest first by swapping compareValues arguments; a 1080 track precedes 720.
 */
package com.brentvatne.exoplayer.download

import com.brentvatne.exoplayer.download.model.Track

class HeightDescendingComparator : Comparator<Track> {
    override fun compare(a: Track, b: Track): Int {
        return compareValues(b.trackInfo.format.height, a.trackInfo.format.height)
    }
}
