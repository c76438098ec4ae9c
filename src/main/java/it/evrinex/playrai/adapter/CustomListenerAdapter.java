/*
 * Response listener for service links that also carries a TV show, a link to that show and a flag
 * telling whether the request started from a TV show; its response callback does nothing, so
 * callers read this state through the accessors.
 */
package it.evrinex.playrai.adapter;

import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.util.ListenerAdapter;

public class CustomListenerAdapter<T> extends ListenerAdapter<ServiceLink> {

    private TvShow tvshow;
    private LinkToTvShow linkToTvShow;
    private boolean isFromTvshow;

    /**
     * The class argument goes straight to the base listener.
     */
    public CustomListenerAdapter(Class<?> clazz) {
        super(clazz);
    }

    @Override
    public void onResponse(ServiceLink response) {
    }

    public boolean isFromTvshow() {
        return isFromTvshow;
    }

    public void setFromTvshow(boolean isFromTvshow) {
        this.isFromTvshow = isFromTvshow;
    }

    public TvShow getTvshow() {
        return tvshow;
    }

    public void setTvshow(TvShow tvshow) {
        this.tvshow = tvshow;
    }

    public void setLinkTvshow(LinkToTvShow linkTvshow) {
        this.linkToTvShow = linkTvshow;
    }

}
