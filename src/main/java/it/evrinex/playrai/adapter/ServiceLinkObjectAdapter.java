/*
 * Exposes a ServiceLink's entries to leanback through size and get, delegating both to the link.
 * When the link is a Statistiche, the presenter constructor registers it with the presenter, which
 * then has to be a ServiceLinkPresenter for the cast to succeed.
 */
package it.evrinex.playrai.adapter;

import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;

import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.presenter.ServiceLinkPresenter;

public class ServiceLinkObjectAdapter extends ObjectAdapter
{

    private final ServiceLink serviceLink;

    public ServiceLinkObjectAdapter(ServiceLink serviceLink)
    {
        super();
        this.serviceLink = serviceLink;
    }

    public ServiceLinkObjectAdapter(ServiceLink serviceLink, Presenter presenter)
    {
        super(presenter);
        this.serviceLink = serviceLink;
        // The one-argument constructor skips this step, so statistics reach a presenter only
        // through this one.
        if(serviceLink instanceof Statistiche)
            ((ServiceLinkPresenter)presenter).addStatistiche((Statistiche) serviceLink);
    }

    @Override
    public int size()
    {
        return serviceLink.size();
    }

    @Override
    public Object get(int position)
    {
        return serviceLink.get(position);
    }

}
