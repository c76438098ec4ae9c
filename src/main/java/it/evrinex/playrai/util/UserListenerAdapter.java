/*
 * Routes each response by its runtime type: a UserController goes to withUser together with its
 * user information, and anything else is cast to T and goes to withResponse.
 */
package it.evrinex.playrai.util;

import it.evrinex.playrai.connectivity.UserController;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.util.ListenerAdapter;

/**
 * Listener standard
 */
public abstract class UserListenerAdapter<T> extends ListenerAdapter {

    public UserListenerAdapter(Class clazz) {
        super(clazz);
    }

    public UserListenerAdapter(String tag) {
        super(tag);
    }

    protected abstract void withUser(UserController uC, UserInformation user);

    protected abstract void withResponse(T t);

    /**
     * A controller whose user information is null reaches neither hook, so that response is
     * dropped.
     */
    @Override
    public final void onResponse(Object object) {
        if (object instanceof UserController) {
            UserController uc = (UserController) object;
            UserInformation user = uc.getUserInformation();
            if (user != null) {
                withUser(uc, user);
            }
        } else {
            withResponse((T) object);
        }
    }

}
