package org.chromium.media;

import android.util.Log;

/**
 * Extracts the data payload from a version 0 or 1 PSSH atom.
 */
final class PsshAtomPatcher {
    public static final int ATOM_FULL_HEADER_SIZE = 12;

    // Four character code identifying the PSSH box type.
    public static final int ATOM_TYPE_pssh = 0x70737368;

    private static final String TAG = "PsshAtomPatcher";

    private PsshAtomPatcher() {
    }

    public static int readInt(byte[] buffer, int offset) {
        return (buffer[offset++] & 0xFF) << 24 | (buffer[offset++] & 0xFF) << 16
                | (buffer[offset++] & 0xFF) << 8 | (buffer[offset++] & 0xFF);
    }

    public static byte[] parsePsshAtom(byte[] data) {
        if (data.length < 32) return null;

        int atomSize = readInt(data, 0);
        int atomType = readInt(data, 4);
        int atomFullVersion = parseFullAtomVersion(readInt(data, 8));

        if (atomSize != data.length || atomType != ATOM_TYPE_pssh) return null;

        if (atomFullVersion > 1) {
            Log.w(TAG,
                    "Pssh atom version " + atomFullVersion
                            + " is not supported, only version 0 and 1 are supported.");
            return null;
        }

        int dataSizeIndex = 32;
        if (atomFullVersion == 1) {
            int numUUIDs = readInt(data, 28);
            dataSizeIndex += 4;
            // Each key ID takes 16 bytes; capping the count by the remaining length keeps 16 *
            // numUUIDs from overflowing and the offset inside the array.
            if (numUUIDs < 0 || 16L * numUUIDs > data.length - dataSizeIndex) return null;
            dataSizeIndex += 16 * numUUIDs;
        }

        // The size field sits just before the payload, e.g. version 0 at 28 (payload 32), version
        // 1 with two key IDs at 64 (payload 68).
        int dataSize = readInt(data, dataSizeIndex - 4);

        if (dataSize != data.length - dataSizeIndex) return null;

        byte[] psshData = new byte[dataSize];
        System.arraycopy(data, dataSizeIndex, psshData, 0, dataSize);

        return psshData;
    }

    public static int parseFullAtomVersion(int fullAtom) {
        // The version is the top byte; the low 24 bits are flags.
        return 0x000000FF & (fullAtom >> 24);
    }
}
