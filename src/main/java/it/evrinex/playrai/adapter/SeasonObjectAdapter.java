package it.evrinex.playrai.adapter;

import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;

import it.evrinex.playrai.model.tvshow.Season;

/**
 * Exposes a Season's entries to leanback through the given presenter. size and get read straight
 * from the season.
 */
public class SeasonObjectAdapter extends ObjectAdapter
{

  private Season season;

  // In this snippet, we will create the ObjectAdapter with a predefined
  // Presenter.
  public SeasonObjectAdapter(Season season, Presenter presenter)
  {
    super(presenter);
    this.season = season;
  }

  @Override
  public int size()
  {
    return season.size();
  }

  @Override
  public Object get(int position)
  {
    return season.get(position);
  }

}
