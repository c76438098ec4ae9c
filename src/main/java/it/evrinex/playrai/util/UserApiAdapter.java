/*
 * Joins ListenerAdapter to UserApi.Listener and gives whenUserNotLogged an empty default, so
 * subclasses implement only the callbacks they need.
 */
package it.evrinex.playrai.util;

import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.util.ListenerAdapter;

public abstract class UserApiAdapter<T> extends ListenerAdapter<T> implements UserApi.Listener<T> {

    public UserApiAdapter(String tag) {
        super(tag);
    }

    public UserApiAdapter(Class clazz) {
        super(clazz);
    }

    @Override
    public void whenUserNotLogged() {
        //OVERRIDE
    }
}
