/*
 * Serves as an abstract leanback ObjectAdapter base whose rows are all rendered by one
 * HomeHeaderPresenter, built with 3 and installed through a SinglePresenterSelector. It also keeps
 * a ServiceLinkPresenter that subclasses can use, and its setters pass statistics, the home flag
 * and an item position on to these two presenters.
 */
package it.evrinex.playrai.adapter;

import android.support.v17.leanback.widget.HomeHeaderPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.SinglePresenterSelector;

import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.presenter.ServiceLinkPresenter;

public abstract class RowsAdapter extends ObjectAdapter {
    protected final ServiceLinkPresenter serviceLinkPresenter = new ServiceLinkPresenter();
    protected final HomeHeaderPresenter listRowPresenter = new HomeHeaderPresenter(3);

    public RowsAdapter() {
        setPresenterSelector(new SinglePresenterSelector(listRowPresenter));
    }

    public void setStatistiche(Statistiche statistiche) {
        serviceLinkPresenter.setStatistiche(statistiche);
    }

    public void setIsHome() {
        serviceLinkPresenter.setIsHome();
    }

    public void setPosition(int pos){
        this.listRowPresenter.setItemPosition(pos);
    }
}
