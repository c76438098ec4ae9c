/*
 * Map of media sessions keyed by string; the copying constructor takes a shallow copy of the given
 * map's entries.
 */
package it.evrinex.playrai.model.user;

import it.evrinex.media.MediaSessionStore;

import java.util.HashMap;
import java.util.Map;

public class UserSeeks extends HashMap<String, MediaSessionStore.Session> {

    public UserSeeks(Map<String, MediaSessionStore.Session> sessions) {
       super(sessions);
    }

    public UserSeeks() {
        super();
    }
}
