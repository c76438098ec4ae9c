/*
 * Shows a themes page as a vertical list of blocks, each block holding its own nested list.
 * onViewCreated takes the page name and code from the menu item in the arguments, or from the
 * stored LinkToThemes when there is no menu item, and requests the ThemesPage through the
 * connectivity manager. The response callback stores the page, sets the activity title, installs
 * AdapterNew over the page's blocks and reports the page view. onTrack reads that stored page and
 * repeats the item-or-link choice to build the tracked activity name. AdapterNew creates each
 * block's nested adapter the first time its position is requested.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.adapter.ThemesPageContentAdapter;
import it.evrinex.playrai.adapter.ThemesPageFragmentAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.theme.BloccoThemesPage;
import it.evrinex.playrai.model.theme.ThemesPage;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.util.List;

public class ThemesFragmentTipEdPage extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    /**
     * Bundle key under which createArguments stores the link and from which onViewCreated and
     * onTrack read it back.
     */
    private static final String LINK_TO_THEMES = "LINK_TO_THEMES";
    /**
     * Stays null until the themes page response arrives; onTrack checks it before adding category
     * values.
     */
    private ThemesPage themespage;

    public static Bundle createArguments(LinkToThemes link) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(LINK_TO_THEMES, link);
        return bundle;
    }

    @Override
    protected void onViewCreated(final RecyclerView recyclerView, Bundle savedInstanceState) {

        // The menu item takes precedence, and the link's title and url are used only when the
        // arguments carry no menu item.
        final Menu.Item item = Menu.getItem(getArguments());
        final LinkToThemes linktoTheme = (LinkToThemes) getArguments().getSerializable(LINK_TO_THEMES);

        String name;
        String code;

        if (item==null) {
            name = linktoTheme.getTitle();
            code = linktoTheme.getUrl();
        }else {
            name  = item.getTitle();
            code = item.getUrl();
        }

        // The request is asynchronous, so everything that depends on the page happens inside
        // onResponse.
        getConnectivityManager().getThemesPage(code,name, new ListenerAdapter<ThemesPage>(this.getClass()) {
            @Override
            public void onResponse(final ThemesPage themespage) {
                // The page is stored before trackPage is called so that onTrack can add the page
                // name as category values.
                ThemesFragmentTipEdPage.this.themespage = themespage;
                getActivity().setTitle(themespage.getName());
                setAdapter(new AdapterNew(themespage.getBlocchi()));
                Application.getCaldaLinFacade().trackPage(ThemesFragmentTipEdPage.this);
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

        // Before the response has arrived, only the user info, the fixed page value and the
        // activity name are added.
        if (themespage != null){
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT,"3",themespage.getName());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT,"9",themespage.getName());
        }

        trackingParameter.add(TrackingParameter.Parameter.PAGE,"5","2.4.0");

        // Uses the same precedence as onViewCreated, menu item first and link second, so the
        // tracked page matches the requested one.
        final Menu.Item item = Menu.getItem(getArguments());
        final LinkToThemes linktoTheme = (LinkToThemes) getArguments().getSerializable(LINK_TO_THEMES);

        String code;
        if (item==null)
            code =  linktoTheme.getUrl();
        else
            code = item.getUrl();

        WebTreekHelper.generateActivityName(trackingParameter,ParseUtils.getWebTrackPage(code,false));
    }

    /**
     * One row per block; all rows share the RecycledViewPool passed to the superclass, and each
     * row's nested adapter is cached by position.
     */
    private final class AdapterNew extends ThemesPageFragmentAdapter {

        /**
         * Both arrays are sized from the block list at construction and indexed by adapter
         * position, so the list must not change size afterwards.
         */
        private final RecyclerView.Adapter[] adapters;
        /**
         * Marks positions whose content adapter has already been chosen, so later binds reuse the
         * cached adapter instead of building a new one.
         */
        private final boolean[] inflightCalls;
        private List<BloccoThemesPage> blocchiThemesPage;

        public AdapterNew(List<BloccoThemesPage> blocchi) {
            super(new RecyclerView.RecycledViewPool());


            blocchiThemesPage = blocchi;
            adapters = new RecyclerView.Adapter[blocchiThemesPage.size()];
            inflightCalls = new boolean[blocchiThemesPage.size()];
        }

        @Override
        protected RecyclerView.Adapter getNestedAdapter(int position) {

            if (adapters[position] == null)
                adapters[position] = new EmptyRecyclerAdapter();

            // On the first request for a position, the block type sets its orientation:
            // "Collezione", in any letter case, becomes horizontal, and any other type becomes
            // vertical.
            if (!inflightCalls[position]) {
                inflightCalls[position] = true;
                // A block with a null or empty name gets an EmptyRecyclerAdapter and therefore
                // shows no content.
                if (!TextUtils.isEmpty(blocchiThemesPage.get(position).getName())) {
                    if (blocchiThemesPage.get(position).getType().equalsIgnoreCase("Collezione")) {//orizzontale
                        blocchiThemesPage.get(position).setOrientation(RecyclerView.HORIZONTAL);
                    }
                    else { //verticale
                        blocchiThemesPage.get(position).setOrientation(RecyclerView.VERTICAL);
                    }
                    // The cast requires the hosting activity to be an OnlineHomeActivity.
                    adapters[position] = new ThemesPageContentAdapter(blocchiThemesPage.get(position), (OnlineHomeActivity) getActivity());

                } else {
                    adapters[position] = new EmptyRecyclerAdapter();

                }
            }
            return adapters[position];
        }

        @Override
        public int getItemCount() {
            return blocchiThemesPage.size();
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // The header text and background are applied only to rows whose nested list holds a
            // ThemesPageContentAdapter, which getNestedAdapter creates only for named blocks.
            if (((RecyclerView) holder.get(android.R.id.list)).getAdapter() instanceof ThemesPageContentAdapter) {
                final BloccoThemesPage blocco = blocchiThemesPage.get(position);
                final TextView nameBlocco = holder.getTextView(android.R.id.text1);
                nameBlocco.setText(blocco.getName());
                if (holder.itemView != null) {
                    // A null colour, or any value other than the darklight string, gives a
                    // transparent background.
                    if (blocco.getColore() != null && blocco.getColore().equals(getResources().getString(R.string.darklight))) {
                        holder.itemView.setBackgroundResource(R.drawable.collezione_background);
                    } else {
                        holder.itemView.setBackgroundResource(R.color.playrai_transparent);
                    }
                }
            }
        }

        /**
         * The layout resource id doubles as the view type. A block with no children maps to the
         * "gone" layout; otherwise a horizontal orientation, assigned in getNestedAdapter, selects
         * the portrait layout and any other orientation selects the landscape layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (!blocchiThemesPage.get(position).getChildren().isEmpty())
                return blocchiThemesPage.get(position).getOrientation() == RecyclerView.HORIZONTAL ? R.layout.adapter_themes_page_portrait : R.layout.adapter_themes_page_landscape;
            else
                return R.layout.adapter_themes_page_gone;
        }

        /**
         * Runs once per created holder, not on every bind, so the nested list's layout setup is
         * not repeated when a holder is recycled.
         */
        @Override
        protected void onViewHolderCreated(BaseRecycleViewAdapterWithHolder.ViewHolder holder) {
            super.onViewHolderCreated(holder);
            RecyclerView recyclerView = (RecyclerView) holder.get(android.R.id.list);
            RecyclerViewHelper.setupForHorizonalLayoutWithNoMargin(recyclerView);
        }
    }
}
