// Stand-in for the ad-insertion SDK's ParsingErrors (the SDK is not served): what was wrong in the
// documents a session parsed.
package com.velnodex.admanagement;

import java.util.ArrayList;
import java.util.List;

public class ParsingErrors {
    private final List<Error> mErrors = new ArrayList<>();

    public synchronized void add(Error error) {
        mErrors.add(error);
    }

    public synchronized void clear() {
        mErrors.clear();
    }

    public synchronized boolean isEmpty() {
        return mErrors.isEmpty();
    }

    public synchronized List<Error> copy() {
        return new ArrayList<>(mErrors);
    }

    public static class Error {
        private final String mIdentifier;
        private final String mTitle;
        private final String mMessage;

        public Error(String identifier, String title, String message) {
            mIdentifier = identifier;
            mTitle = title;
            mMessage = message;
        }

        @Override
        public String toString() {
            return mIdentifier + ": " + mTitle + " (" + mMessage + ")";
        }
    }
}
