/*
 * Shows the theme links of a themes section, as a two-span grid on tablets and as a vertical list
 * otherwise. onViewCreated records the device type, takes the name and code from the menu item in
 * the arguments, or from the LinkToThemes when there is no menu item, and requests the Themes
 * through the connectivity manager. The response callback stores the result, picks the row layout
 * and list setup for the device, installs AdapterOld and reports the page view. Tapping a row
 * opens the matching child link through the activity's flow manager.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

public class ThemesFragmentTipPage extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {
	
	private static final String LINK_TO_THEMES = "LINK_TO_THEMES";
	
	public static Bundle createArguments(LinkToThemes link) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(LINK_TO_THEMES, link);
		return bundle;
	}

	/**
	 * Both flags are set in onViewCreated and read later by the response callback and by
	 * AdapterOld; before that they are false.
	 */
	private boolean isTablet;
	private boolean isSmartphone;
	private Themes themes;

	@Override
	protected void onViewCreated(final RecyclerView recyclerView, Bundle savedInstanceState) {
		isTablet = Application.isTablet();
		isSmartphone = Application.isSmartphone();

		final Menu.Item item = Menu.getItem(getArguments());
		final LinkToThemes linktoTheme = (LinkToThemes)getArguments().getSerializable(LINK_TO_THEMES);

		String name;
		String code;

		if (item==null) {
			name = linktoTheme.getTitle();
			code = linktoTheme.getUrl();
		}else {
			name  = item.getTitle();
			code = item.getUrl();
		}

        // Kept in a separate final local so the anonymous listener can pass it to AdapterOld for
        // the accessibility text.
        final String section = name;
        getConnectivityManager().getThemes(code,name, new ListenerAdapter<Themes>(this.getClass()) {
            @Override
            public void onResponse(final Themes themes) {
				// Stored before trackPage is called so that onTrack can add the section name as
				// category values.
				ThemesFragmentTipPage.this.themes = themes;
            	// A single layout is used for every row, and getItemViewType returns it for all
            	// positions.
            	final int layout = isTablet ? R.layout.adapter_themes_t : R.layout.adapter_themes_s;
                getActivity().setTitle(themes.getName());

				// On tablets the list gets a two-span setup, and the fragment's root view gets
				// large left, top and bottom margins with no right margin.
				if (isTablet){
					RecyclerViewHelper.setupForHorizonalLayoutWithNoMargin(recyclerView, 2);
					int left = (int)getResources().getDimension(R.dimen.spacing_large);
					int top = (int)getResources().getDimension(R.dimen.spacing_xxxlarge);
					int right = 0;
					int bottom = (int)getResources().getDimension(R.dimen.spacing_xxxlarge);
					((ViewGroup.MarginLayoutParams) getView().getLayoutParams())
							.setMargins
									(
									left, top, right, bottom
									);
				}else
					RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(recyclerView);
				getRecyclerView().setAdapter(new AdapterOld(themes, layout, section));
			Application.getCaldaLinFacade().trackPage(ThemesFragmentTipPage.this);
	}
        });
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTrack(TrackingParameter trackingParameter) {
		DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);

		// Until the response arrives, no category values are added.
		if (themes != null){
			trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT,"3",themes.getName());
			trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT,"9",themes.getName());
		}

		trackingParameter.add(TrackingParameter.Parameter.PAGE,"5","2.4.0");

		// Uses the same precedence as onViewCreated, menu item first and link second.
		final Menu.Item item = Menu.getItem(getArguments());
		final LinkToThemes linktoTheme = (LinkToThemes)getArguments().getSerializable(LINK_TO_THEMES);

		String code;
		if (item==null)
			code =  linktoTheme.getUrl();
		else
			code = item.getUrl();

		WebTreekHelper.generateActivityName(trackingParameter,ParseUtils.getWebTrackPage(code,false));
	}

	/**
	 * Binding reads themes.get(position) and clicks read themes.getChildren().get(position), so
	 * the two must refer to the same entry at each position.
	 */
	private final class AdapterOld extends BaseRecycleViewAdapterWithHolder {

		private final Themes themes;
		private final @LayoutRes int layout;
		private final String section;

        private AdapterOld(Themes themes, @LayoutRes int layout, String section) {
            this.themes = themes;
            this.layout = layout;
            this.section = section;
        }

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);

			// The count comes from themes.size(), so every bound position is within range of this
			// lookup.
			Themes.LinkToTheme linkToTheme = themes.get(position);
			NetworkImageView iv = holder.getNetworkImageView(android.R.id.background);
			ImageView image_tutti = holder.getImageView(R.id.all_icon);
			holder.getTextView(android.R.id.text1).setText(linkToTheme.getTitle());
			// Fills the voice-over format with the section first and the title second; for
			// example, a section "Film" and a title "Drama" fill the two placeholders in that
			// order.
			holder.getTextView(android.R.id.text1).setContentDescription( String.format(getString(R.string.voice_over_schedule_theme_item),section , linkToTheme.getTitle()));
			// A title of "Tutti" in any letter case shows the fixed icon and hides the network
			// image; any other title does the reverse.
			if("tutti".equals(linkToTheme.getTitle().toLowerCase())) {
				image_tutti.setVisibility(View.VISIBLE);
				iv.setVisibility(View.GONE);
			}
			else {
				image_tutti.setVisibility(View.GONE);
				iv.setVisibility(View.VISIBLE);
			}
			// Smartphones load the landscape image, and every other device loads the portrait
			// image; the load runs even when the network image is hidden.
			if(isSmartphone)
				getConnectivityManager().loadImageLandscape(iv, linkToTheme.getImage());
			else
				getConnectivityManager().loadImagePortrait(iv, linkToTheme.getImage());
		}

		@Override
		public int getItemViewType(int position) {
			return layout;
		}

		@Override
		public int getItemCount() {
			return themes.size();
		}

		/**
		 * Both casts must hold: the host must be an OnlineHomeActivity and the child at this
		 * position must be a Link.
		 */
		@Override
		protected void onItemClick(ViewHolder holder, View view, int position) {
			((OnlineHomeActivity) getActivity()).getFlowManager().open((Link) themes.getChildren().get(position));
		}
	}

}
