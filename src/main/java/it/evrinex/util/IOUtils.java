package it.evrinex.util;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    /** Closes quietly: a null or a failing close is ignored (the failure is logged). */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
